/*
 * Drives the request ContentPanel of a shown MainFrame through its perform methods and checks both
 * the Swing views and the RpcPropertyList model behind them. Each test starts from the System ping
 * template with automatic user parameters switched off. Edits follow the user's path: start an
 * edit, type into the editor component, then stop editing to commit it.
 */
package com.pelnevik.qualiproof.gateway.client.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnevik.qualiproof.gateway.client.ContentPanel;
import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyItem;
import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyList;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Before;
import org.junit.Test;

public class ContentPanelTest extends SwingTestSupport
{
	private ContentPanel panel;
	private JTree tree;
	private JTable table;

	@Before
	public void selectRequestPanel() throws Exception
	{
		// Unchecked before the template is chosen so no user parameters are added, and the
		// parameters each test adds start at row 0.
		this.<JCheckBox> field(frame, "chkAutoAssignParameters").setSelected(false);
		clickMenu("Request", "System", "ping");
		panel = field(frame, "pnlRequest");
		tree = field(panel, "treLists");
		table = field(panel, "tblParams");
	}

	/**
	 * Reads the text the tree's renderer shows for a row rather than the model's name, so an
	 * unnamed list is checked as it is displayed; row 1 is the root's first child.
	 */
	private String shownName(int row)
	{
		Object list = tree.getPathForRow(row).getLastPathComponent();
		return ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, list, false, false,
				true, row, false)).getText();
	}

	/**
	 * The tree's editor is one of its child components only while an edit is running.
	 */
	private JTextField treeEditorField()
	{
		return findAll(tree, JTextField.class).get(0);
	}

	@Test
	public void listsAreAddedRenamedInPlaceAndRemoved()
	{
		panel.performAddList();
		assertTrue(tree.isEditing());
		assertEquals("", treeEditorField().getText());
		tree.stopEditing();
		// An empty edit is shown as "(no name)" rather than as a blank row.
		assertEquals("(no name)", shownName(1));

		panel.performEditList();
		treeEditorField().setText("animals");
		tree.stopEditing();
		RpcPropertyList child = panel.getList().getChildren()[0];
		assertEquals("animals", child.getName());
		assertEquals("animals", shownName(1));

		// The renamed child is still selected, so the new list goes beneath it, giving three
		// visible rows.
		panel.performAddList();
		treeEditorField().setText("grandchild");
		tree.stopEditing();
		assertEquals(3, tree.getRowCount());
		assertEquals("grandchild", child.getChildren()[0].getName());

		tree.setSelectionRow(1);
		panel.performRemoveList();
		// Removing the only child leaves getChildren null, not an empty array, and the selection
		// moves to the root row.
		assertNull(panel.getList().getChildren());
		assertEquals(1, tree.getRowCount());
		assertEquals(0, tree.getSelectionRows()[0]);
	}

	@Test
	public void parametersAreAddedEditedAndRemoved()
	{
		// Stopping the cell edit is what commits the typed key to the item.
		panel.performAddParameter();
		((JTextField) table.getEditorComponent()).setText("head-count");
		table.getCellEditor().stopCellEditing();
		table.changeSelection(0, 1, false, false);
		panel.performEditParameter();
		((JTextField) table.getEditorComponent()).setText("7");
		table.getCellEditor().stopCellEditing();
		RpcPropertyItem item = panel.getList().getProperties()[0];
		assertEquals("head-count", item.getKey());
		assertEquals("7", item.getValue());

		// An empty value typed into the table is stored as null.
		table.setValueAt("", 0, 1);
		assertNull(item.getValue());

		panel.performAddParameter();
		assertEquals(2, panel.getList().getProperties().length);
		// The added row is appended, and the first item keeps both its index and its identity.
		assertTrue(panel.getList().getProperties()[0] == item);
		table.changeSelection(0, 0, false, false);
		panel.performRemoveParameter();
		assertEquals(1, table.getRowCount());
		assertNull(panel.getList().getProperties()[0].getKey());
	}

	@Test
	public void cellsAreCutCopiedAndPastedThroughTheSystemClipboard() throws Exception
	{
		panel.performAddParameter();
		table.getCellEditor().stopCellEditing();
		table.setValueAt("head-count", 0, 0);
		table.changeSelection(0, 0, false, false);
		panel.performCut();
		assertEquals("head-count", clipboard());
		assertNull(table.getValueAt(0, 0));

		table.changeSelection(0, 1, false, false);
		panel.performPaste();
		assertEquals("head-count", table.getValueAt(0, 1));

		ContentPanel response = field(frame, "pnlResponse");
		RpcPropertyList answer = new RpcPropertyList("ping", new RpcPropertyItem[] {
			new RpcPropertyItem("status", "ok")
		}, null);
		response.setList(answer);
		// Emptied first so the text left by the cut can't pass the check; only the copy from the
		// response table can put "ok" there.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
		this.<JTable> field(response, "tblParams").changeSelection(0, 1, false, false);
		response.performCopy();
		assertEquals("ok", clipboard());
	}

	private static String clipboard() throws Exception
	{
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}
}
