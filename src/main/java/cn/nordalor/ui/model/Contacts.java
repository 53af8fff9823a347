/*
 * Wraps one phone number read through a getter; the class itself offers no setter for it.
 */
package cn.nordalor.ui.model;

/**
 * A phone contact.
 */
public class Contacts {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
