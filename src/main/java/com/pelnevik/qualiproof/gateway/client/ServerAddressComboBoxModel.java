/*
 * Supplies a Swing combo box with a fixed list of three service URLs and keeps the user's pick
 * apart from that list, so the selection is not checked against it.
 */
package com.pelnevik.qualiproof.gateway.client;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ServerAddressComboBoxModel extends AbstractListModel implements ComboBoxModel {
	
	private static final long serialVersionUID = 1L;
	private List<String> urls;
	private String selectedItem;
	
	public ServerAddressComboBoxModel() {
		// Insertion order here sets the order of entries in the drop-down.
		urls = new ArrayList<String>();
		urls.add(GatewayUtils.LIVE_SERVICE_URL);
		urls.add("http://staging.example/pigrelease/services"); 
        urls.add(GatewayUtils.LOCAL_SERVICE_URL);
 	}

	public int getSize() {
		return urls.size();
	}

	public Object getElementAt(int index) {
		return urls.get(index);
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Object anItem) {
		// A non-String item throws ClassCastException, and null clears the selection.
		this.selectedItem = (String) anItem;
	}

}
