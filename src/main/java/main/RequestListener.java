package main;

import config.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * Waits on <request-port> for stop, resume or terminate requests.
 *
 */
public final class RequestListener {
	private ServerSocket serverSocket;
	private static Logger logger = AppConfig.logger;

	public RequestListener(int port) throws IOException{
		logger.info("Starting RequestListener on port: "+port);

		this.serverSocket = new ServerSocket(port);
	}
	
	public final String readRequest() throws IOException{
		String request = null;
		// listen for request ( wait=block until we get a connect from client)
		Socket clientSocket = serverSocket.accept();
		BufferedReader br = new BufferedReader(
         	   new InputStreamReader(clientSocket.getInputStream()));
		request = br.readLine();
		clientSocket.close();
		if (null!=request) // receiving null =socket closed
			request = request.toUpperCase().trim();
		logger.info("Got request: "+request);
		return request;
	}

}
