/*
 * Small replacement for the ksoap2 class of the same name (ksoap2 is on no registry here): a SOAP
 * fault received from a service. The app only tests a reply for this type.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
}
