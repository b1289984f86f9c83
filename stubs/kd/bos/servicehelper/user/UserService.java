// Stand-in for the host platform's API: the user service a filter builder consults.
package kd.bos.servicehelper.user;

public class UserService {
}
