/*
 * Names the nesting states a JSON stream position can be in.
 */
package com.garletor.gson.stream;

enum JsonScope {
	EMPTY_ARRAY, 
	NONEMPTY_ARRAY, 
	EMPTY_OBJECT, 
	DANGLING_NAME, 
	NONEMPTY_OBJECT, 
	EMPTY_DOCUMENT, 
	NONEMPTY_DOCUMENT, 
	CLOSED;
}
