package com.pelnevik.qualiproof.gateway.client;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/*
 * An action that dispatches to a method on a specific target object
 */
class DispatcherAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private Object target;
	private String methodName;
	
	/**
	 * Instantiates a new dispatcher action.
	 * 
	 * @param target
	 *            The target which contains the method to execute
	 * @param methodName
	 *            The method to execute
	 * @param name
	 *            The action name
	 */
	public DispatcherAction(Object target, String methodName, String name) {
		this(target, methodName, name, null);
	}

	/**
	 * Instantiates a new dispatcher action.
	 * 
	 * @param target
	 *            The target which contains the method to execute
	 * @param methodName
	 *            The method to execute
	 * @param name
	 *            The action name
	 * @param iconName
	 *            The name of the icon file
	 */
	public DispatcherAction(Object target, String methodName, String name,
			String iconName) {
		this(target, methodName, name, iconName, null);
	}

	/**
	 * Instantiates a new dispatcher action.
	 * 
	 * @param target
	 *            The target which contains the method to execute
	 * @param methodName
	 *            The method to execute
	 * @param name
	 *            The action name
	 * @param iconName
	 *            The name of the icon file
	 * @param acceleratorKey
	 *            The key stroke description of the accelerator
	 */
	public DispatcherAction(Object target, String methodName, String name,
			String iconName, String acceleratorKey) {
		this.target = target;
		this.methodName = methodName;
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		if (iconName != null) {
			putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(
					iconName)));
		}
		if (acceleratorKey != null) {
			putValue(Action.ACCELERATOR_KEY, KeyStroke
					.getKeyStroke(acceleratorKey));
		}
	}

	/*
	 * Called, when the action occures
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			Method method = target.getClass().getMethod(methodName,
					getMethodParamTypes());
			method.invoke(target, getMethodParamValues());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * Override this method to define the list of method argument types to
	 * invoke
	 */
	protected Class<?>[] getMethodParamTypes() {
		return null;
	}

	/*
	 * Override this method to define the list of method argument values
	 */
	protected Object[] getMethodParamValues() {
		return null;
	}
}
