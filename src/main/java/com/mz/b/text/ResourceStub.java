/*
 * Declares an empty final class that carries no constants or behaviour.
 */
package com.mz.b.text;


public final class ResourceStub {
}
