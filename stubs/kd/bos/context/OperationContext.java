// Stand-in for the host platform's API: the context of an operation handed to a pooled task.
package kd.bos.context;

public class OperationContext {
}
