/*
 * Sends requests from the client to a local gateway server started by RpcGatewayStandIn, which
 * answers each request with a list carrying back its name, parameters and child lists, or with a
 * fault when the name is missing. The server gets a fresh port before each test, and the client's
 * URL is pointed at it.
 */
package com.pelnevik.qualiproof.gateway.client.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnevik.qualiproof.gateway.client.ContentPanel;
import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyList;
import com.pelnevik.qualiproof.gateway.stub.RpcGatewayStandIn;
import com.sun.net.httpserver.HttpServer;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SendRequestTest extends SwingTestSupport
{
	private HttpServer gateway;

	@Before
	public void startGateway() throws Exception
	{
		// Port 0 lets the system choose a free port, which is read back to build the URL.
		gateway = RpcGatewayStandIn.start(0);
		this.<JComboBox> field(frame, "cboUrl").getEditor().setItem(
				"http://localhost:" + gateway.getAddress().getPort() + "/pigrelease/services");
	}

	@After
	public void stopGateway()
	{
		gateway.stop(0);
	}

	/**
	 * Wrapped in a Runnable so it can be run directly or passed to dialogMessage.
	 */
	private Runnable sendRequest()
	{
		return new Runnable()
		{
			public void run()
			{
				clickMenu("Request", "Send request");
			}
		};
	}

	@Test
	public void responseCarriesTheRequestsNameParametersAndChildList() throws Exception
	{
		clickMenu("Request", "Laboratory", "get-sample-data");
		ContentPanel request = field(frame, "pnlRequest");
		request.performAddList();
		// The child is named on the model directly rather than through the tree editor.
		request.getList().getChildren()[0].setName("animals");

		sendRequest().run();

		JTabbedPane tabs = field(frame, "tabContent");
		ContentPanel response = field(frame, "pnlResponse");
		assertTrue(tabs.getSelectedComponent() == response);
		RpcPropertyList answer = response.getList();
		assertEquals("get-sample-data", answer.getName());
		assertEquals(request.getList().getProperties().length, answer.getProperties().length);
		assertEquals("pending-only", answer.getProperties()[0].getKey());
		assertEquals("true", answer.getProperties()[0].getValue());
		assertEquals("animals", answer.getChildren()[0].getName());
	}

	@Test
	public void aRequestWithoutNameShowsTheFaultInTheErrorDialog()
	{
		clickMenu("File", "New request");
		String message = dialogMessage(sendRequest());
		// The server's fault text for a request without a name reaches the error dialog's message.
		assertTrue(message, message.contains("The request has no name"));
	}
}
