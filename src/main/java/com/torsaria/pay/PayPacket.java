/*
 * Abstract base carrying a public byte array and an int length field, with no behaviour of its
 * own.
 */
package com.torsaria.pay;

abstract class PayPacket {

	public byte[] bytes;

	public int length;

}
