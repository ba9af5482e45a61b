/*
 * Stand-in for the monitored servers, which can't be had here: a small server that speaks their
 * IPC wire format, for tests and tries. Not part of the program. A message's first byte gives its
 * byte order (1 little-endian, 0 big-endian); the answers are little-endian.
 *
 * Start: java stubs/StandInServer.java <port> [user:password]
 * With credentials it refuses other logins by closing the connection. Each request is a char
 * vector holding whole-number arithmetic with + - * worked right to left (2*3+1 is 8); the answer
 * is a long atom, or an error message for what it can't evaluate. A connection that sends nothing
 * stays open until the server stops.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StandInServer {
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.out.println("Usage: java stubs/StandInServer.java <port> [user:password]");
			System.exit(1);
		}
		String credentials = args.length > 1 ? args[1] : null;
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		System.out.println("stand-in listening on " + args[0]);
		while (true) {
			Socket client = server.accept();
			new Thread(() -> serve(client, credentials)).start();
		}
	}

	private static void serve(Socket client, String credentials) {
		System.out.println("connected");
		try (Socket socket = client) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			ByteArrayOutputStream login = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) > 0)
				login.write(b);
			if (b < 0)
				return;
			String user = login.toString("ISO-8859-1");
			// the login ends in the capability byte 3 before its 0
			user = user.isEmpty() ? user : user.substring(0, user.length() - 1);
			if (credentials != null && !credentials.equals(user)) {
				System.out.println("refused " + user);
				return;
			}
			out.write(3);
			System.out.println("logged in " + user);
			while (true) {
				byte[] header = new byte[8];
				in.readFully(header);
				ByteOrder order = header[0] == 1 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
				byte[] body = new byte[ByteBuffer.wrap(header).order(order).getInt(4) - 8];
				in.readFully(body);
				out.write(answer(body, order));
			}
		} catch (IOException e) {
			System.out.println("closed: " + e);
		} finally {
			System.out.println("disconnected");
		}
	}

	private static byte[] answer(byte[] body, ByteOrder order) {
		ByteBuffer request = ByteBuffer.wrap(body).order(order);
		ByteBuffer reply;
		try {
			if (request.get() != 10)
				throw new IllegalArgumentException("type");
			request.get();
			String text = new String(body, 6, request.getInt(), "ISO-8859-1");
			System.out.println("request " + text);
			long value = evaluate(text);
			reply = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN);
			reply.put((byte) 1).put((byte) 2).put((byte) 0).put((byte) 0).putInt(17).put((byte) -7).putLong(value);
		} catch (Exception e) {
			byte[] text = String.valueOf(e.getMessage()).getBytes();
			reply = ByteBuffer.allocate(10 + text.length).order(ByteOrder.LITTLE_ENDIAN);
			reply.put((byte) 1).put((byte) 2).put((byte) 0).put((byte) 0).putInt(10 + text.length)
					.put((byte) -128).put(text).put((byte) 0);
		}
		return reply.array();
	}

	/** Right to left: the rightmost number, then each operator applied with the number on its left. */
	static long evaluate(String text) {
		String[] parts = text.replace(" ", "").split("(?<=[0-9])(?=[-+*])|(?<=[-+*])(?=[0-9])");
		if (parts.length % 2 == 0)
			throw new IllegalArgumentException(text);
		long value = number(parts[parts.length - 1]);
		for (int i = parts.length - 2; i > 0; i -= 2) {
			long left = number(parts[i - 1]);
			switch (parts[i]) {
			case "+": value = left + value; break;
			case "-": value = left - value; break;
			case "*": value = left * value; break;
			default: throw new IllegalArgumentException(text);
			}
		}
		return value;
	}

	private static long number(String part) {
		if (!part.matches("[0-9]+"))
			throw new IllegalArgumentException(part);
		return Long.parseLong(part);
	}
}
