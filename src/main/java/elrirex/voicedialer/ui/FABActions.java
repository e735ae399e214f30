/*
 * Declares two no-argument void callbacks, hideFAB and showFAB, for an implementer to provide.
 */
package elrirex.voicedialer.ui;

public interface FABActions {
    public void hideFAB();
    public void showFAB();

}
