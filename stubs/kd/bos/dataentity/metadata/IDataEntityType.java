// Stand-in for the host platform's API: an entity type.
package kd.bos.dataentity.metadata;

public interface IDataEntityType {

    String getName();
}
