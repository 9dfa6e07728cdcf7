/*
 * A Registrar implementation that declares no members of its own.
 */
package app.components;

import registry.Registrar;

public final class EmptyRegistrar implements Registrar {
}
