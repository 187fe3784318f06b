/*
 * Stand-in for the Bigo ad SDK (an ad service): the consent kinds.
 */
package sg.bigo.ads;

public enum ConsentOptions {
    GDPR
}
