/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.torsaria.pay;

class UnusedHolder {
}
