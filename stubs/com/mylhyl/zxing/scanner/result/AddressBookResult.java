// Stand-in for the mylhyl zxing scanner (com.mylhyl.zxing.scanner), not served: the scanned contact,
// as a Serializable copy that fits in a Bundle.
package com.mylhyl.zxing.scanner.result;

import com.google.zxing.client.result.AddressBookParsedResult;

import java.io.Serializable;

public class AddressBookResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String[] names;
    private final String[] phoneNumbers;
    private final String[] emails;
    private final String[] addresses;
    private final String org;
    private final String title;
    private final String note;

    public AddressBookResult(AddressBookParsedResult result) {
        names = result.getNames();
        phoneNumbers = result.getPhoneNumbers();
        emails = result.getEmails();
        addresses = result.getAddresses();
        org = result.getOrg();
        title = result.getTitle();
        note = result.getNote();
    }

    public String[] getNames() {
        return names;
    }

    public String[] getPhoneNumbers() {
        return phoneNumbers;
    }

    public String[] getEmails() {
        return emails;
    }

    public String[] getAddresses() {
        return addresses;
    }

    public String getOrg() {
        return org;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }
}
