/*
 * Return codes compared by name against the ReturnCode strings of server responses.
 */
package app.shop;

public enum ApiReturnCode {
	API0000, API0001, API0002, API0003, API0004, API0009;
}
