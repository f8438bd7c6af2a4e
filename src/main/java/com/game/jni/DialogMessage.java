/*
 * Plain data holder that JniTestHelper puts in a Message's obj for the handler.
 */
package com.game.jni;

public class DialogMessage
{
	public int id;
	public int payType;
	public int price;
	public String title;
	public String msg;
}
