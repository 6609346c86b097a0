/*
 * Empty final class in this package, with no members or behaviour.
 */
package iap.verify;

public final class ConfigHolder {
}
