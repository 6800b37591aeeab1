/*
 * Stand-in for the QualiProof gateway's RpcGateway service, which can't be had here.
 * It runs the Axis 1.4 server engine, configured from server-config.wsdd beside it,
 * behind the JDK's HTTP server, and answers each request with a list named as the
 * request that carries the request's parameters and child lists back.
 */
package com.pelnevik.qualiproof.gateway.stub;

import com.pelnevik.qualiproof.gateway.client.rpc.RpcGateway_PortType;
import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;

public class RpcGatewayStandIn implements RpcGateway_PortType
{
	public RpcPropertyList process(RpcPropertyList request) throws RemoteException
	{
		if (request.getName() == null)
			throw new AxisFault("The request has no name"); //$NON-NLS-1$
		return new RpcPropertyList(request.getName(), request.getProperties(), request.getChildren());
	}

	public static HttpServer start(int port) throws IOException
	{
		final AxisServer engine = new AxisServer(new FileProvider(
				RpcGatewayStandIn.class.getResourceAsStream("server-config.wsdd"))); //$NON-NLS-1$
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0); //$NON-NLS-1$
		server.createContext("/pigrelease/services/RpcGateway", new HttpHandler() //$NON-NLS-1$
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				MessageContext context = new MessageContext(engine);
				Message response;
				int status = 200;
				try
				{
					context.setTargetService("RpcGateway"); //$NON-NLS-1$
					context.setRequestMessage(new Message(exchange.getRequestBody(), false,
							exchange.getRequestHeaders().getFirst("Content-Type"), null)); //$NON-NLS-1$
					engine.invoke(context);
					response = context.getResponseMessage();
				}
				catch (AxisFault fault)
				{
					response = new Message(fault);
					status = 500;
				}
				byte[] body = response.getSOAPPartAsBytes();
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8"); //$NON-NLS-1$ //$NON-NLS-2$
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}
}
