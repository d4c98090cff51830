/*
 * Connects a caller to three data sources and builds SOAP requests for them. The cloud and
 * back-end network adapters are created with each instance, and the local database adapter is
 * opened in the constructor from the DatabaseConstants values. A hand-built SOAP 1.2 envelope is
 * held in the shared payload builder, so calls must follow this order: startBuildingPayload, then
 * addParamToPayload once per parameter, then stopBuildingPayload with the same method name, and
 * finally getPayload. Before the first start the builder is null, so add, stop or get would throw
 * NullPointerException. Each new start throws away any envelope built earlier.
 */
package com.meltevel.model.data;

import android.content.Context;

import com.meltevel.TenetConstants;
import com.meltevel.model.CloudAdapter;
import com.meltevel.model.DatabaseAdapter;
import com.meltevel.model.DatabaseConstants;
import com.meltevel.model.NetworkAdapter;
import com.meltevel.model.NetworkConstants;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;

public class TenetServices implements NetworkConstants, TenetConstants,
        DatabaseConstants {

    // To Cloud Network Connector
    protected CloudAdapter mCloudAdapter = new CloudAdapter();

    // To Tenet Back End Network Connector
    protected NetworkAdapter mNWAdapter = new NetworkAdapter();

    // To Local Data Base
    protected DatabaseAdapter mDBAdpter;

    /**
     * Holds one envelope at a time for this instance and is replaced on every
     * startBuildingPayload.
     */
    private StringBuilder payload;

    /**
     * Call Back Interface to get the Events Data
     */
    public interface IServiceCallBack {
        /**
         * This will be called when data is processed Successfully
         *
         * @param code       = To get the Data Type
         * @param dataObject = Data Object See the pojo classes
         */
        void jobDone(final byte code, final Object dataObject);
    }

    public interface DataUpdateCallback {
        void dataLoaded(final byte code, final String from,
                        final Object dataObject, final boolean fromLocal);
    }

    /**
     * Only the database adapter needs the context; the two network adapters already exist from
     * their field initialisers.
     */
    public TenetServices(final Context context) {
        mDBAdpter = new DatabaseAdapter(context, DATABASE_NAME, DATABASE_VERSION, DATABASE_TABLES,
                false);
    }

    // ##############Payment Configuration ################
    public PropertyInfo getKSOAPPropertyInfo(String name, Object value,
                                             Object type) {
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName(name);
        propertyInfo.setValue(value);
        propertyInfo.setType(type);

        return propertyInfo;
    }

    /**
     * Same as the three-argument overload, but it also sets the XML namespace of the property.
     */
    public PropertyInfo getKSOAPPropertyInfo(String name, Object value,
                                             Object type, String namespace) {
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName(name);
        propertyInfo.setValue(value);
        propertyInfo.setType(type);
        propertyInfo.setNamespace(namespace);

        return propertyInfo;
    }

    /**
     * True only for a ksoap2 SoapFault; a null data gives false, because instanceof is false for
     * null.
     */
    public boolean isKSOAPSoapFault(Object data, DataUpdateCallback dataUpdate) {
        return data instanceof SoapFault;
    }

    public boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * Joins both parts with the "_,_" separator, e.g. faultCode "Server" and errorCode 42 give
     * "Server_,_42".
     */
    public String getFaultCodeMessageForPaymentProcessing(String faultCode, int errorCode) {
        return faultCode + "_,_" + errorCode;
    }

    /**
     * For example, "GetInfo" leaves the builder holding the envelope, the empty header, the open
     * Body and then <GetInfo>.
     */
    public void startBuildingPayload(String method) {
        payload = new StringBuilder();
        payload.append("<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Header/><soap:Body>");
        addPayloadMethod(method);
    }

    private void addPayloadMethod(String method) {
        payload.append("<" + method + ">");
    }

    private void closePayloadMethod(String method) {
        payload.append("</" + method + ">");
    }

    /**
     * Closes the elements in the reverse order they were opened: the method element first, then
     * Body and Envelope.
     */
    public void stopBuildingPayload(String method) {
        closePayloadMethod(method);
        payload.append("</soap:Body></soap:Envelope>");
    }

    /**
     * The key is written as the element name just as given; only the value is escaped. For
     * example, key "name" and value "A&B" append <name>A&amp;B</name>.
     */
    public void addParamToPayload(String key, String value) {
        payload.append("<" + key + ">");
        payload.append(escapeXmlText(value));
        payload.append("</" + key + ">");
    }

    /**
     * Replaces each of the five XML special characters with its entity and copies every other
     * character unchanged; a null value comes back as null. The builder starts at the input length
     * and grows as entities lengthen the text.
     */
    private static String escapeXmlText(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&apos;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Returns whatever has been appended so far, so a call before stopBuildingPayload yields
     * unclosed XML.
     */
    public String getPayload() {
        return payload.toString();
    }
}
