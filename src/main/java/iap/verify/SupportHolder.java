/*
 * Empty final class in iap.verify, with no members of any kind.
 */
package iap.verify;

public final class SupportHolder {
}
