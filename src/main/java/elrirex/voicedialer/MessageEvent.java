package elrirex.voicedialer;

import java.util.List;

import elrirex.voicedialer.data.Contact;

/**
 * Posted over EventBus with the contacts that a voice search found.
 */
public class MessageEvent {
    public final List<Contact> contactList;

    public MessageEvent(List<Contact> contactList) {
        this.contactList = contactList;
    }
}
