/*
 * Sends one request string to a listening QMonitor over a plain TCP socket, then returns; the
 * listener reads one line, uppercases it and trims it, so stop and STOP are the same request.
 */
package main;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Main class for RequestSender: sends a request to a running QMonitor via socket.
 * 
 * Usage: java -cp ... main.RequestSender <host> <request-port> <request>
 */
public class RequestSender {
	private static PrintStream out = System.out;
    public static void main(String[] args) {
    	if (args.length!=3){
    		out.println("Usage: java -cp ... "+RequestSender.class.getName()+" <host> <request-port> <request>");
    		out.println("Example: java -cp ... "+RequestSender.class.getName()+" monitorhost.example 23456 stop|resume|terminate|stop_<port>|resume_<port>");
    		System.exit(1);
    	}
    		String host = args[0];
    		// A non-numeric port throws NumberFormatException, which the catches below don't
    		// handle.
    		int port = Integer.parseInt(args[1]);
    		String request = args[2];
        Socket socket = null;
        DataOutputStream os = null;
        BufferedReader is = null;
        try {
            socket = new Socket(host, port);
            os = new DataOutputStream(socket.getOutputStream());
            is = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		    // writeBytes keeps only the low byte of each character and adds no line end; closing
		    // the stream ends the line for the listener's readLine.
		    os.writeBytes(request);
		    // close socket
		    os.close();
		    is.close();
		    socket.close();
        } catch (UnknownHostException e) {
            // Exit code 1 signals any failure to connect or send.
            out.println("Don't know about host: " + host);
            out.println(e);
            System.exit(1);
            return;
        } catch (IOException e) {
            out.println("Couldn't get I/O for the connection to: " + host 
            							+ ":" + port);
            out.println(e);
            System.exit(1);
            return;
        }
    }
}
