/*
 * Small replacement for the ksoap2 class of the same name (ksoap2 is on no registry here): a SOAP
 * fault received from a service, with its code and message.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
