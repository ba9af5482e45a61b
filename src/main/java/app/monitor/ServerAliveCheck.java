package app.monitor;

import app.server.ServerParameter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * This class checks that the connection to a Server stays alive.
 */
public final class ServerAliveCheck extends ServerMonitor {
	
	public ServerAliveCheck(ServerParameter parameter) {
		super(parameter);
		this.monitorName = "ServerAliveCheck";
		// The parameter must not be null here.
		parameter.setDescription(this.monitorName);
		// Reported as the error priority of a failure event.
		this.checkType=2;
	}
	 
	/**
	 * <b>Algorithm:</b><br>
	 * <li>Create a non-blocking socket channel.</li>
	 * <li>Initiate the connection to the configured host and port.</li>
	 * <li>Wait until the connection is established.</li>
	 * <li>Watch the channel until the connection is lost.</li>
	 * 
	 * <b>Error Handling:</b><br>
	 * Exceptions are forwarded to our super class handleFailure method.
	 */
	public final void run() {
		try {  
			String server = parameter.getHost();
			int port = parameter.getPort();
			channel = SocketChannel.open();
			// Non-blocking, so connect returns at once and finishConnect is polled; a refused
			// connection throws there and reaches handleFailure.
			channel.configureBlocking(false);
			InetSocketAddress isa = new InetSocketAddress(server, port);
			channel.connect(isa);
			int iterations = 0;
			while (!channel.finishConnect()) {
				// notice, if there is no contact, iterates forever
				Thread.sleep(1000); // Wait a moment
				// The first second of waiting is not logged.
				if (iterations > 0) {
					logger.info(monitorName + " Waiting for connection with "
							+ parameter);
				}
				iterations++;
			}
			monitorChannel(channel);

		} catch (Exception e) {
			String msg = monitorName + " - " + e.getMessage();	
			handleFailure(msg); 
		}
	}
	
	/**
	 * Reads from the connected channel once a second while monitoring runs.
	 * 
	 * @param channel
	 * @throws IOException if the connection is lost
	 */
	private void monitorChannel(SocketChannel channel) throws IOException, InterruptedException { 
		logger.info("Start " + this.monitorName + " Monitoring "+ parameter);
		// The buffer is cleared before each read, so bytes from the server don't fill it and end
		// of stream or an I/O error is still detected.
		ByteBuffer buffer = ByteBuffer.allocateDirect(1);
		while (this.running) {
			buffer.clear();
			int c = channel.read(buffer);
			if (-1 == c) {
				throw new IOException("Socket Connection lost");
			}
			// Queue a restart if a retry is configured.
			queueRestart(); 
			Thread.sleep(1000);
		}
	}
}
