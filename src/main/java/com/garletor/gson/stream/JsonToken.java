/*
 * Names the kinds of token a JSON stream yields, ending with END_DOCUMENT.
 */
package com.garletor.gson.stream;

public enum JsonToken {
	BEGIN_ARRAY, 
	END_ARRAY, 
	BEGIN_OBJECT, 
	END_OBJECT, 
	NAME, 
	STRING, 
	NUMBER, 
	BOOLEAN, 
	NULL, 
	END_DOCUMENT;
}
