/*
 * Swing main window for building a property-list request, sending it to a gateway web service and
 * showing the reply in a second tab. The constructor builds the components, then sizes the window,
 * restores saved preferences and starts an empty request, in that order. Menu and toolbar entries
 * are DispatcherAction objects given the names of the public perform* methods as strings, so those
 * strings must keep matching the method names. The user, alias, password and language fields are
 * copied into a request by applyUserParameters, either automatically when the check box is set or
 * on demand. Settings are written back to user preferences on window closing or exit.
 */
package com.pelnevik.qualiproof.gateway.client;

import com.pelnevik.qualiproof.gateway.client.Templates.Category;
import com.pelnevik.qualiproof.gateway.client.rpc.RpcGatewayServiceLocator;
import com.pelnevik.qualiproof.gateway.client.rpc.RpcGateway_PortType;
import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyList;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

public class MainFrame extends JFrame
{
	private static final long serialVersionUID = 1L;

	private JComboBox cboUrl;
	private JTextField txtAliasUser;
	private JPasswordField pwdAliasPassword;
	private JTextField txtUserId;
	private JComboBox cboLanguage;
	private JCheckBox chkAutoAssignParameters;
	private JButton btnAssignParameters;
	private JTabbedPane tabContent;
	private ContentPanel pnlRequest;
	private ContentPanel pnlResponse;
	private JFileChooser fileChooser;

	/**
	 * createUI must run first because loadConfiguration writes into the fields it creates.
	 * performNewRequest runs last so that the restored auto-assign setting already applies to the
	 * first request.
	 */
	public MainFrame()
	{
		// Initialize
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getString("MainFrame.title")); //$NON-NLS-1$
		setIconImage(new ImageIcon(getClass().getResource("icon.gif")).getImage()); //$NON-NLS-1$

		// Create user interface
		createUI();

		// Create file chooser
		createFileChooser();

		// Adjust bounds
		setBounds(calcBounds(0.7));
		validate();

		// Load configuration
		loadConfiguration();

		// Add window listener
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Saving is needed here because closing by the title bar does not go through
				// performExit.
				saveConfiguration();
			}
		});

		// Perform new request
		performNewRequest();
	}

	/**
	 * Starts from a fresh empty list, so any unsent request in the panel is replaced.
	 */
	public void performNewRequest()
	{
		tabContent.setSelectedComponent(pnlRequest);

		RpcPropertyList list = new RpcPropertyList();

		if (chkAutoAssignParameters.isSelected())
			applyUserParameters(list);

		pnlRequest.setList(list);
	}

	/**
	 * Saves explicitly, because dispose does not raise windowClosing and so the listener would not
	 * save.
	 */
	public void performExit()
	{
		saveConfiguration();
		dispose();
	}

	/**
	 * The title, vendor and version come from the manifest of the package holding Client, and any
	 * of them is null when the manifest does not define it.
	 */
	public void performAbout()
	{
		Package pck = Client.class.getPackage();
		String msg = String.format(Messages.getString("MainFrame.msg.about.text"), //$NON-NLS-1$
				pck.getSpecificationTitle(), pck.getSpecificationVendor(),
				pck.getImplementationVersion());
		JOptionPane.showMessageDialog(
				this,
				msg,
				Messages.getString("MainFrame.msg.about.title"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("icon.gif"))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void performSendRequest()
	{
		try
		{
			// Get URL
			URL url = new URL((String) cboUrl.getEditor().getItem() + "/RpcGateway"); //$NON-NLS-1$

			// Request
			RpcPropertyList request = pnlRequest.getList();

            // Send request
			RpcPropertyList response;
			// The nested finally blocks reset the cursor and hide the glass pane even when the
			// remote call throws, so the window never stays blocked. The call is synchronous and
			// returns only when the server answers or fails.
			try
			{
				// Show waiting glass pane
				getGlassPane().setVisible(true);
				try
				{
					// Set wait cursor
					getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// Send request
					RpcGatewayServiceLocator locator = new RpcGatewayServiceLocator();
					RpcGateway_PortType service = locator.getRpcGateway(url);
                    response = service.process(request);
				}
				finally
				{
					// Reset cursor to default
					getGlassPane().setCursor(Cursor.getDefaultCursor());
				}
			}
			finally
			{
				// Hide waiting glass pane
				getGlassPane().setVisible(false);
			}

			// Select response tab
			tabContent.setSelectedComponent(pnlResponse);

			// Set response
			pnlResponse.setList(response);
		}
		catch (Exception ex)
		{
			// Show exception
			ex.printStackTrace();
			showError(ex);
		}
	}

	/**
	 * Replaces the current request with the named template, and adds the user parameters when
	 * auto-assign is checked.
	 */
	public void performRequestTemplate(Category category, String name)
	{
		RpcPropertyList list = Templates.createTemplate(category, name);

		if (chkAutoAssignParameters.isSelected())
			applyUserParameters(list);

		// Select request tab
		tabContent.setSelectedComponent(pnlRequest);

		// Set request data
		pnlRequest.setList(list);
	}

	/**
	 * Edits the list currently in the request panel, then sets it back so the panel shows the
	 * added or changed parameters.
	 */
	public void performApplyUserParameters()
	{
		// Select request tab
		tabContent.setSelectedComponent(pnlRequest);

		// Request
		RpcPropertyList list = pnlRequest.getList();

		// Apply user parameters
		applyUserParameters(list);

		// Set user parameters
		pnlRequest.setList(list);
	}

    /**
     * Menu action for one template; it carries the category and template name that become the
     * arguments of performRequestTemplate.
     */
    class RequestTemplateAction extends DispatcherAction
    {
    	private static final long serialVersionUID = 1L;

    	private Category category;
    	private String command;

    	public RequestTemplateAction(String name, Category category, String command)
    	{
    		super(MainFrame.this, "performRequestTemplate", name); //$NON-NLS-1$
    		this.category = category;
    		this.command = command;
    	}

    	/**
    	 * These types must match the signature of performRequestTemplate, which takes a Category
    	 * and a String.
    	 */
    	@Override
    	protected Class<?>[] getMethodParamTypes()
    	{
    		return new Class<?>[] { Category.class, String.class };
    	}

    	@Override
    	protected Object[] getMethodParamValues()
    	{
    		return new Object[] { category, command };
    	}
    }

	/**
	 * The alias password is not stored, so it has to be entered again in each session. Failures
	 * are printed only and never stop closing or exiting.
	 */
	void saveConfiguration()
	{
		try
		{
			Preferences prefs = Preferences.userNodeForPackage(getClass());
			prefs.put("server-address", (String) cboUrl.getEditor().getItem()); //$NON-NLS-1$
			prefs.put("alias-user", txtAliasUser.getText()); //$NON-NLS-1$
			prefs.put("user-id", txtUserId.getText()); //$NON-NLS-1$
			prefs.put("language", (String) cboLanguage.getEditor().getItem()); //$NON-NLS-1$
			prefs.putBoolean("auto-apply-user-parameters", chkAutoAssignParameters.isSelected()); //$NON-NLS-1$
			// flush writes the values to the backing store now rather than at some later time.
			prefs.flush();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void loadConfiguration()
	{
		try
		{
			Preferences prefs = Preferences.userNodeForPackage(getClass());
			// Without a stored address the first entry of the address model is shown; without a
			// stored language the default locale's language code is used.
			cboUrl.getEditor().setItem(
					prefs.get("server-address", (String) cboUrl.getItemAt(0))); //$NON-NLS-1$
			txtAliasUser.setText(prefs.get("alias-user", "")); //$NON-NLS-1$ //$NON-NLS-2$
			txtUserId.setText(prefs.get("user-id", "")); //$NON-NLS-1$ //$NON-NLS-2$
			cboLanguage.getEditor().setItem(
					prefs.get("language", Locale.getDefault().getLanguage())); //$NON-NLS-1$
			// Auto-assign is on unless it was turned off and saved.
			chkAutoAssignParameters.setSelected(prefs.getBoolean(
					"auto-apply-user-parameters", true)); //$NON-NLS-1$
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * For each of the four fields a non-empty value is set under its key, and an empty value is
	 * passed as null rather than as an empty string. For example, an empty user ID with alias user
	 * "bob" gives user-id null and alias-user "bob".
	 */
	private void applyUserParameters(RpcPropertyList list)
	{
		String userId = txtUserId.getText();
		String aliasUser = txtAliasUser.getText();
		// The password field only yields a char array, so it is turned into a String for the
		// parameter.
		String password = new String(pwdAliasPassword.getPassword());
		// The editor text is used, so a language typed by hand is sent even if it is not in the
		// list.
		String lang = (String) cboLanguage.getEditor().getItem();

		if (userId != null && !userId.equals("")) //$NON-NLS-1$
			ParameterUtils.setParameter(list, "user-id", userId); //$NON-NLS-1$
		else
			ParameterUtils.setParameter(list, "user-id", null); //$NON-NLS-1$

		if (aliasUser != null && !aliasUser.equals("")) //$NON-NLS-1$
			ParameterUtils.setParameter(list, "alias-user", aliasUser); //$NON-NLS-1$
		else
			ParameterUtils.setParameter(list, "alias-user", null); //$NON-NLS-1$

		if (password != null && !password.equals("")) //$NON-NLS-1$
			ParameterUtils.setParameter(list, "alias-password", password); //$NON-NLS-1$
		else
			ParameterUtils.setParameter(list, "alias-password", null); //$NON-NLS-1$

		if (lang != null && !lang.equals("")) //$NON-NLS-1$
			ParameterUtils.setParameter(list, "language", lang); //$NON-NLS-1$
		else
			ParameterUtils.setParameter(list, "language", null); //$NON-NLS-1$
	}

	/**
	 * The main panel has three rows: server, configuration and tabs. Only the tab row has vertical
	 * weight, so it takes all extra height when the window grows.
	 */
	private void createUI()
	{
		// Layout
		setLayout(new BorderLayout());

		// Main panel
		JPanel pnlMain = new JPanel();
		pnlMain.setLayout(new GridBagLayout());
		add(pnlMain, BorderLayout.CENTER);

		// Server panel
		JPanel pnlServer = new JPanel();
		pnlServer.setBorder(BorderFactory
				.createTitledBorder(Messages.getString("MainFrame.pnlServer.title"))); //$NON-NLS-1$
		pnlServer.setLayout(new GridBagLayout());
		pnlMain.add(
				pnlServer,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(2, 2, 2, 2), 0, 0));

		// URL combo box
		cboUrl = new JComboBox(new ServerAddressComboBoxModel());
		cboUrl.setEditable(true);

		// URL label
		JLabel lblUrl = new JLabel(Messages.getString("MainFrame.lblUrl.text")); //$NON-NLS-1$
		lblUrl.setLabelFor(cboUrl);
		pnlServer.add(
				lblUrl,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(2, 2, 2, 2), 0, 0));

		pnlServer.add(
				cboUrl,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(2, 2, 2, 2), 0, 0));

		// Config panel
		JPanel pnlConfig = new JPanel();
		pnlConfig.setBorder(BorderFactory
				.createTitledBorder(Messages.getString("MainFrame.pnlConfig.title"))); //$NON-NLS-1$
		pnlConfig.setLayout(new GridBagLayout());
		pnlMain.add(
				pnlConfig,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(2, 2, 2, 2), 0, 0));

		// User name text field
		txtAliasUser = new JTextField();

		// User name label
		JLabel lblAliasUser = new JLabel(Messages.getString("MainFrame.lblAliasUser.text")); //$NON-NLS-1$
		lblAliasUser.setLabelFor(txtAliasUser);

		// Alias password field
		pwdAliasPassword = new JPasswordField();

		// Alias password label
		JLabel lblAliasPassword = new JLabel(Messages.getString("MainFrame.lblAliasPassword.text")); //$NON-NLS-1$
		lblAliasPassword.setLabelFor(pwdAliasPassword);

		// User ID text field
		txtUserId = new JTextField();

		// User ID label
		JLabel lblUserId = new JLabel(Messages.getString("MainFrame.lblUserId.text")); //$NON-NLS-1$
		lblUserId.setLabelFor(txtUserId);

		// Language combo box
		cboLanguage = new JComboBox(new LanguageComboBoxModel());
		cboLanguage.setEditable(true);

		// Language label
		JLabel lblLanguage = new JLabel(Messages.getString("MainFrame.lblLanguage.text")); //$NON-NLS-1$
		lblLanguage.setLabelFor(cboLanguage);

		// Auto assign parameters check box
		chkAutoAssignParameters = new JCheckBox(
				Messages.getString("MainFrame.chkAutoAssignParameters.text")); //$NON-NLS-1$

		// Apply user parameters button
		btnAssignParameters = new JButton(new DispatcherAction(this,
				"performApplyUserParameters", Messages //$NON-NLS-1$
						.getString("MainFrame.applyUserParametersAction.name"))); //$NON-NLS-1$

		// Assign parameters components
		pnlConfig.add(
				lblAliasUser,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(2, 2, 2, 2), 0, 0));

		pnlConfig.add(
				txtAliasUser,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(2, 2, 2, 2), 0, 0));

		pnlConfig.add(
				lblAliasPassword,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(2, 2, 2, 2), 0, 0));

		pnlConfig.add(
				pwdAliasPassword,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(2, 2, 2, 2), 0, 0));

		pnlConfig.add(
				lblUserId,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(2, 2, 2, 2), 0, 0));

		pnlConfig.add(
				txtUserId,
				new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(2, 2, 2, 2), 0, 0));

		pnlConfig.add(
				lblLanguage,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(2, 2, 2, 2), 0, 0));

		pnlConfig.add(
				cboLanguage,
				new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(2, 2, 2, 2), 0, 0));

		// The check box spans both the label and field columns, under the four field rows.
		pnlConfig.add(
				chkAutoAssignParameters,
				new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(2, 2, 2, 2), 0, 0));

		// The button sits in a third column spanning all five rows, anchored to the top.
		pnlConfig.add(
				btnAssignParameters,
				new GridBagConstraints(2, 0, 1, 5, 0.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.NONE,
						new Insets(2, 2, 2, 2), 0, 0));

		// Request/Response tab
		tabContent = new JTabbedPane();
		pnlMain.add(
				tabContent,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));

		// Request panel
		pnlRequest = new ContentPanel(true);
		tabContent.add(Messages.getString("MainFrame.pnlRequest.title"), pnlRequest); //$NON-NLS-1$
		tabContent.setIconAt(
				tabContent.indexOfComponent(pnlRequest),
				new ImageIcon(getClass().getResource("request.gif"))); //$NON-NLS-1$

		// Response panel
		pnlResponse = new ContentPanel(false);
		tabContent.add(Messages.getString("MainFrame.pnlResponse.title"), pnlResponse); //$NON-NLS-1$
		tabContent.setIconAt(
				tabContent.indexOfComponent(pnlResponse),
				new ImageIcon(getClass().getResource("response.gif"))); //$NON-NLS-1$

		// Create actions
		Action newRequestAction = new DispatcherAction(this, "performNewRequest", //$NON-NLS-1$
				Messages.getString("MainFrame.newRequestAction.name"), "new.gif", //$NON-NLS-1$ //$NON-NLS-2$
				"control N"); //$NON-NLS-1$
		Action exitAction = new DispatcherAction(this, "performExit", //$NON-NLS-1$
				Messages.getString("MainFrame.exitAction.name")); //$NON-NLS-1$
		Action sendRequestAction = new DispatcherAction(this, "performSendRequest", //$NON-NLS-1$
				Messages.getString("MainFrame.sendRequestAction.name"), "run.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		Action aboutAction = new DispatcherAction(this, "performAbout", //$NON-NLS-1$
				Messages.getString("MainFrame.aboutAction.name")); //$NON-NLS-1$

		// Menu bar
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		// File menu
		JMenu fileMenu = new JMenu(Messages.getString("MainFrame.menu.file.text")); //$NON-NLS-1$
		menuBar.add(fileMenu);
		fileMenu.add(newRequestAction);
		fileMenu.addSeparator();
		fileMenu.add(exitAction);

		// Request menu
		JMenu requestMenu = new JMenu(Messages.getString("MainFrame.menu.request.text")); //$NON-NLS-1$
		menuBar.add(requestMenu);
		// One submenu per category, with one item per template name; the name serves as both the
		// item label and the template key.
		for (Category category : Category.values())
		{
			JMenu templateMenu = new JMenu(Messages.getString(String.format(
					"Templates.Category.%s.name", category))); //$NON-NLS-1$
			for (String name : Templates.getTemplateNames(category))
			{
				templateMenu.add(new RequestTemplateAction(name, category, name));
			}
			requestMenu.add(templateMenu);
		}
		requestMenu.addSeparator();
		requestMenu.add(sendRequestAction);

		// Help menu
		JMenu helpMenu = new JMenu(Messages.getString("MainFrame.menu.help.text")); //$NON-NLS-1$
		menuBar.add(helpMenu);
		helpMenu.add(aboutAction);

		// Toolbar
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		add(toolbar, BorderLayout.NORTH);
		// Toolbar buttons are not focusable, so clicking them leaves keyboard focus in the field
		// being edited.
		toolbar.add(newRequestAction).setFocusable(false);
		toolbar.addSeparator();
		toolbar.add(sendRequestAction).setFocusable(false);
	}

	/**
	 * The dialog text is formatted from the exception class name and its message, which may be
	 * null.
	 */
	private void showError(Throwable ex)
	{
		showError(String.format(Messages.getString("MainFrame.msg.error.text"), //$NON-NLS-1$
				ex.getClass().getName(), ex.getMessage()));
	}

	private void showError(String msg)
	{
		JOptionPane.showMessageDialog(this, msg,
				Messages.getString("MainFrame.msg.error.title"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
	}

	/**
	 * The chooser opens in the user's home directory. The filter accepts directories so the user
	 * can navigate, and matches ".xml" regardless of case.
	 */
	private void createFileChooser()
	{
		fileChooser = new JFileChooser(System.getProperty("user.home")); //$NON-NLS-1$
		fileChooser.addChoosableFileFilter(new FileFilter()
		{
			public boolean accept(File file)
			{
				if (file.isDirectory()
						|| file.getName().toLowerCase().endsWith(".xml")) //$NON-NLS-1$
					return true;
				return false;
			}

			public String getDescription()
			{
				return Messages.getString("MainFrame.xmlFileFilter.description"); //$NON-NLS-1$
			}
		});
	}

	/**
	 * Width and height are the screen size times factor, truncated; the origin centres the
	 * rectangle. Factor 0.7 on 1920x1080 gives 1344x756 at (288, 162).
	 */
	private Rectangle calcBounds(double factor)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle bounds = new Rectangle();
		bounds.width = (int) (screenSize.width * factor);
		bounds.height = (int) (screenSize.height * factor);
		bounds.x = (screenSize.width - bounds.width) / 2;
		bounds.y = (screenSize.height - bounds.height) / 2;
		return bounds;
	}
}
