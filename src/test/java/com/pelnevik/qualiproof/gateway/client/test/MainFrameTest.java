/*
 * Checks MainFrame as a user sees it: menus, toolbars and texts at start, how new requests and
 * templates are filled, how the user fields become request parameters, and how settings survive a
 * close or an exit. Each test reads private components by reflection and drives them through menus
 * and buttons on the event thread. The request is read back from the request panel on every check,
 * and its parameters are compared as key-value maps so their order doesn't matter.
 */
package com.pelnevik.qualiproof.gateway.client.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnevik.qualiproof.gateway.client.ContentPanel;
import com.pelnevik.qualiproof.gateway.client.GatewayUtils;
import com.pelnevik.qualiproof.gateway.client.MainFrame;
import com.pelnevik.qualiproof.gateway.client.Templates;
import com.pelnevik.qualiproof.gateway.client.Templates.Category;
import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyItem;
import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyList;

import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.junit.Test;

public class MainFrameTest extends SwingTestSupport
{
	/**
	 * Read anew on each call so the result follows whatever list the panel holds after a menu
	 * action.
	 */
	private RpcPropertyList request() throws Exception
	{
		return this.<ContentPanel> field(frame, "pnlRequest").getList();
	}

	/**
	 * Maps each key to its value; a null property array gives an empty map, and a repeated key
	 * keeps the value of its last item.
	 */
	private static Map<String, String> parameters(RpcPropertyList list)
	{
		Map<String, String> map = new HashMap<String, String>();
		if (list.getProperties() != null)
			for (RpcPropertyItem item : list.getProperties())
				map.put(item.getKey(), item.getValue());
		return map;
	}

	private void setUserFields(String aliasUser, String password, String userId, String language)
			throws Exception
	{
		this.<JTextField> field(frame, "txtAliasUser").setText(aliasUser);
		this.<JPasswordField> field(frame, "pwdAliasPassword").setText(password);
		this.<JTextField> field(frame, "txtUserId").setText(userId);
		// Sets the editable combo's editor text directly, so the language needn't be one of its
		// listed items.
		this.<JComboBox> field(frame, "cboLanguage").getEditor().setItem(language);
	}

	@Test
	public void startShowsTheWindowWithItsMenusAndTexts() throws Exception
	{
		assertTrue(frame.isShowing());
		assertEquals("QualiProof Gateway Client", frame.getTitle());
		assertNotNull(frame.getIconImage());
		assertEquals(3, frame.getJMenuBar().getMenuCount());
		JMenu request = frame.getJMenuBar().getMenu(1);
		// The Request menu holds one submenu per Category in ordinal order plus two further
		// components, and each submenu has one item per template name.
		assertEquals(Category.values().length + 2, request.getMenuComponentCount());
		for (Category category : Category.values())
			assertEquals(Templates.getTemplateNames(category).length,
					((JMenu) request.getMenuComponent(category.ordinal())).getItemCount());
		// Only toolbars placed directly on the content pane are checked for their two buttons.
		for (JToolBar toolbar : findAll(frame, JToolBar.class))
			if (toolbar.getParent() == frame.getContentPane())
				assertEquals(2, findAll(toolbar, AbstractButton.class).size());
		JTabbedPane tabs = field(frame, "tabContent");
		assertEquals("Request", tabs.getTitleAt(0));
		assertEquals("Response", tabs.getTitleAt(1));
		for (JMenuItem item : findAll(frame.getJMenuBar(), JMenuItem.class))
			assertFalse(item.getText(), item.getText().startsWith("!"));
		// String.valueOf turns a label without text into "null", so such labels pass the check.
		for (JLabel label : findAll(frame, JLabel.class))
			assertFalse(String.valueOf(label.getText()).startsWith("!"));
	}

	@Test
	public void newRequestIsEmptyAndCarriesTheUserParametersWhenAutoAssigned() throws Exception
	{
		setUserFields("alias", "secret", "u1", "de");
		clickMenu("File", "New request");
		assertNull(request().getName());
		// Automatic assignment is on after the cleared preferences, so even the blank new request
		// gets the user fields as parameters.
		assertEquals("u1", parameters(request()).get("user-id"));
		assertEquals("secret", parameters(request()).get("alias-password"));

		this.<JCheckBox> field(frame, "chkAutoAssignParameters").setSelected(false);
		clickMenu("File", "New request");
		// Without automatic assignment the new request has no parameter array at all.
		assertNull(request().getProperties());
	}

	@Test
	public void templateGivesTheRequestOfItsCategoryPlusUserParameters() throws Exception
	{
		setUserFields("", "", "u1", "en");
		clickMenu("Request", "Dealer", "create-slaughter-registration");
		Map<String, String> expected = parameters(Templates.createTemplate(Category.DEALER,
				"create-slaughter-registration"));
		// With both alias fields empty the maps must match exactly: the template's parameters plus
		// only user-id and language, so empty fields add nothing.
		expected.put("user-id", "u1");
		expected.put("language", "en");
		assertEquals("create-slaughter-registration", request().getName());
		assertEquals(expected, parameters(request()));
	}

	@Test
	public void applyUserParametersSetsAndRemovesThemOnTheRequest() throws Exception
	{
		this.<JCheckBox> field(frame, "chkAutoAssignParameters").setSelected(false);
		clickMenu("Request", "System", "ping");
		AbstractButton apply = field(frame, "btnAssignParameters");
		setUserFields("alias", "secret", "u1", "en");
		// All four user fields are filled, giving four parameters on the ping request.
		apply.doClick();
		assertEquals(4, parameters(request()).size());
		assertEquals("alias", parameters(request()).get("alias-user"));

		setUserFields("alias", "", "", "en");
		// Emptied fields remove their parameters rather than leaving empty ones, while the request
		// name stays unchanged.
		apply.doClick();
		assertEquals(2, request().getProperties().length);
		assertFalse(parameters(request()).containsKey("user-id"));
		assertFalse(parameters(request()).containsKey("alias-password"));
		assertEquals("ping", request().getName());
	}

	@Test
	public void settingsAreSavedOnCloseAndRestoredAtTheNextStart() throws Exception
	{
		this.<JComboBox> field(frame, "cboUrl").getEditor().setItem(GatewayUtils.LOCAL_SERVICE_URL);
		setUserFields("alias", "secret", "u1", "de");
		this.<JCheckBox> field(frame, "chkAutoAssignParameters").setSelected(false);
		// The closing event saves the settings, and the next MainFrame reads them back since
		// nothing clears the preferences in between.
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));

		// Assigned to the shared field so closeFrame disposes this second window after the test.
		frame = new MainFrame();
		assertEquals(GatewayUtils.LOCAL_SERVICE_URL,
				this.<JComboBox> field(frame, "cboUrl").getEditor().getItem());
		assertEquals("alias", this.<JTextField> field(frame, "txtAliasUser").getText());
		// Unlike the other fields, the password comes back empty after the restart.
		assertEquals("", new String(this.<JPasswordField> field(frame, "pwdAliasPassword").getPassword()));
		assertEquals("u1", this.<JTextField> field(frame, "txtUserId").getText());
		assertEquals("de", this.<JComboBox> field(frame, "cboLanguage").getEditor().getItem());
		assertFalse(this.<JCheckBox> field(frame, "chkAutoAssignParameters").isSelected());
	}

	@Test
	public void aboutShowsTitleVendorAndVersionOfTheJar()
	{
		// dialogMessage reads the About text from the modal dialog and closes it so the test can
		// continue.
		String message = dialogMessage(new Runnable()
		{
			public void run()
			{
				clickMenu("Help", "About");
			}
		});
		assertEquals("QualiProof Gateway Client\nby Pelnevik\nVersion 1.0.0", message);
	}

	@Test
	public void exitSavesTheSettingsAndClosesTheWindow() throws Exception
	{
		setUserFields("alias", "secret", "u1", "de");
		clickMenu("File", "Exit");
		// Exit disposes the window, and the new frame shows the settings were saved before that.
		assertFalse(frame.isDisplayable());

		frame = new MainFrame();
		assertEquals("u1", this.<JTextField> field(frame, "txtUserId").getText());
	}
}
