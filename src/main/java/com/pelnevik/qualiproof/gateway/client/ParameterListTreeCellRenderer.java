/*
 * Draws each node of a parameter-list tree as its name text, with one icon for branches and
 * another for leaves.
 */
package com.pelnevik.qualiproof.gateway.client;

import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyList;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ParameterListTreeCellRenderer extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = 1L;

	public ParameterListTreeCellRenderer()
	{
		setClosedIcon(new ImageIcon(getClass().getResource("node.gif"))); //$NON-NLS-1$
		// Branches show the same image whether they are expanded or collapsed.
		setOpenIcon(getClosedIcon());
		setLeafIcon(new ImageIcon(getClass().getResource("leaf.gif"))); //$NON-NLS-1$
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Every node value must be an RpcPropertyList, or this cast throws ClassCastException.
		RpcPropertyList list = (RpcPropertyList) value;
		String name = list.getName();
		// A null name is swapped for a localized placeholder before the default label rendering
		// runs.
		if (name == null)
			name = Messages.getString("ParameterListTreeCellRenderer.emptyName");
		return super.getTreeCellRendererComponent(tree, name, selected, expanded, leaf, row,
				hasFocus);
	}
}
