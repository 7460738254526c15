/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package datalive.chatmeetgay.partnermedia;

public class DataBindingInfo {

}
