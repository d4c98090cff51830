/*
 * Small replacement for the ksoap2 class of the same name: the name, value, type and namespace of
 * one SOAP request parameter. Only the members the app calls.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

	private String name;
	private String namespace;
	private Object value;
	private Object type;

	public void setName(String name) {
		this.name = name;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
