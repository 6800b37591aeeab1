/*
 * Gives each test a freshly built, visible MainFrame and runs the test on the Swing event thread,
 * with helpers that reach private fields, walk component trees, click menus by their texts and
 * capture modal dialogs. JUnit applies the rule around the @Before and @After methods, so opening
 * and disposing the frame happen on that thread too. Subclasses share the frame field, and
 * replacing it makes closeFrame dispose the replacement.
 */
package com.pelnevik.qualiproof.gateway.client.test;

import com.pelnevik.qualiproof.gateway.client.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/*
 * Runs each test on the event dispatch thread against a shown main window
 */
public abstract class SwingTestSupport
{
	protected MainFrame frame;

	@Rule
	public TestRule onEventThread = new TestRule()
	{
		public Statement apply(final Statement base, Description description)
		{
			return new Statement()
			{
				@Override
				public void evaluate() throws Throwable
				{
					// invokeAndWait can't pass the test's exception through, so it is kept here
					// and rethrown on the calling thread to fail the test.
					final Throwable[] error = new Throwable[1];
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							try
							{
								base.evaluate();
							}
							catch (Throwable ex)
							{
								error[0] = ex;
							}
						}
					});
					if (error[0] != null)
						throw error[0];
				}
			};
		}
	};

	@Before
	public void openFrame() throws Exception
	{
		// Clears settings a previous test saved so each window starts from its defaults.
		Preferences.userNodeForPackage(MainFrame.class).clear();
		frame = new MainFrame();
		frame.setVisible(true);
	}

	@After
	public void closeFrame()
	{
		frame.dispose();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object target, String name) throws Exception
	{
		// Only fields declared by the object's own class are found, not inherited ones.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(target);
	}

	protected static <T extends Component> List<T> findAll(Component root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		// A JMenu keeps its items in its popup menu, so they are reached through getMenuComponents
		// rather than getComponents.
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		for (Component child : children)
			found.addAll(findAll(child, type));
		return found;
	}

	/*
	 * Clicks the menu item reached through the given menu texts
	 */
	protected void clickMenu(String... texts)
	{
		Component current = frame.getJMenuBar();
		for (String text : texts)
		{
			Component next = null;
			// Each text is searched anywhere below the current item while skipping that item
			// itself, which findAll includes; for example "Request", "System", "ping" goes from
			// the menu bar down to the ping item.
			for (JMenuItem item : findAll(current, JMenuItem.class))
				if (item != current && text.equals(item.getText()))
					next = item;
			if (next == null)
				throw new AssertionError("no menu item " + text);
			current = next;
		}
		((JMenuItem) current).doClick();
	}

	/*
	 * Runs the action, which opens a modal dialog, and returns the dialog's message after closing it
	 */
	protected static String dialogMessage(Runnable action)
	{
		final String[] message = new String[1];
		// Queued before the action because the modal dialog blocks this event-thread call; the
		// dialog's event loop then runs the queued code, which reads the first JOptionPane message
		// and disposes the dialog so the action returns.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				for (Window window : Window.getWindows())
					if (window instanceof JDialog && window.isShowing())
					{
						message[0] = String.valueOf(findAll(window, JOptionPane.class).get(0).getMessage());
						window.dispose();
					}
			}
		});
		action.run();
		return message[0];
	}
}
