/*
 * Carries no data; an instance can signal only through its type.
 */
package hzy.app.networklibrary.basbean;

public class RefreshUserInfoEvent {

}
