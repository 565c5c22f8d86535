/*
 * Has no fields or methods, so an instance conveys information only through its type.
 */
package com.ds6.lib.net;

public class FetchFeedCompleted
{
}
