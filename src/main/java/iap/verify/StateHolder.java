/*
 * Empty final class in iap.verify; it declares no fields or methods.
 */
package iap.verify;

public final class StateHolder {
}
