package time;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Connection to a monitored server over its IPC wire format (little-endian): a handshake of
 * user:password, then sync messages whose answers are read whole.
 */
public final class Connection
{
	public Socket socket;
	private InputStream in;
	private OutputStream out;

	/**
	 * Connects and logs in; a server that closes the connection instead of answering has refused
	 * the credentials.
	 */
	public Connection(String host, int port, String credentials) throws IOException
	{
		socket = new Socket(host, port);
		in = socket.getInputStream();
		out = socket.getOutputStream();
		out.write((credentials + "\3\0").getBytes("ISO-8859-1"));
		out.flush();
		if (in.read() == -1)
		{
			close();
			throw new IOException("access denied for " + credentials.split(":")[0] + " at " + host + ":" + port);
		}
	}

	/**
	 * Sends the command as a sync message and reads the answer: a Long for a long atom, else the
	 * answer's body. An error answer throws with its text.
	 */
	public Object send(String command) throws IOException
	{
		byte[] text = command.getBytes("ISO-8859-1");
		ByteBuffer msg = ByteBuffer.allocate(14 + text.length).order(ByteOrder.LITTLE_ENDIAN);
		msg.put((byte) 1).put((byte) 1).put((byte) 0).put((byte) 0).putInt(14 + text.length);
		msg.put((byte) 10).put((byte) 0).putInt(text.length).put(text);
		out.write(msg.array());
		out.flush();
		ByteBuffer header = ByteBuffer.wrap(readFully(8)).order(ByteOrder.LITTLE_ENDIAN);
		ByteBuffer body = ByteBuffer.wrap(readFully(header.getInt(4) - 8)).order(ByteOrder.LITTLE_ENDIAN);
		byte type = body.get();
		if (type == -128)
		{
			ByteArrayOutputStream error = new ByteArrayOutputStream();
			for (byte b; body.hasRemaining() && (b = body.get()) != 0;)
				error.write(b);
			throw new IOException(error.toString("ISO-8859-1"));
		}
		if (type == -7)
			return Long.valueOf(body.getLong());
		return body.array();
	}

	private byte[] readFully(int length) throws IOException
	{
		byte[] buffer = new byte[length];
		for (int read = 0, n; read < length; read += n)
		{
			if ((n = in.read(buffer, read, length - read)) == -1)
				throw new IOException("Connection closed by " + socket.getRemoteSocketAddress());
		}
		return buffer;
	}

	public void close() throws IOException
	{
		socket.close();
	}
}
