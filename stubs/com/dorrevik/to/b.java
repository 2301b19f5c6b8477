/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.to;

import java.io.Serializable;

/** An advertisement. */
public class b implements Serializable {
	public final String title;
	public final String text;

	public b(String title, String text) {
		this.title = title;
		this.text = text;
	}
}
