package com.pelnevik.qualiproof.gateway.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The model for the language combobox.
 */
public class LanguageComboBoxModel extends AbstractListModel implements ComboBoxModel
{
	private static final long serialVersionUID = 1L;
	private List<String> languages;
	private String selectedItem;

	/**
	 * Default constructor that initializes the known options.
	 */
	public LanguageComboBoxModel()
	{
		super();
	
		languages = new ArrayList<String>();
		languages.add(Locale.ENGLISH.getLanguage());
		languages.add(Locale.GERMAN.getLanguage());
	}
	
	/*
	 * Returns the number of available language codes.
	 */
	public int getSize() {
		return languages.size();
	}

	/*
	 * Returns the language code at the given index.
	 */
	public Object getElementAt(int index) {
		return languages.get(index);
	}

	/*
	 * Returns the selected language code.
	 */
	public Object getSelectedItem() {
		return selectedItem;
	}

	/*
	 * Sets the selected language code.
	 */
	public void setSelectedItem(Object item) {
		selectedItem = (String) item;
	}
}
