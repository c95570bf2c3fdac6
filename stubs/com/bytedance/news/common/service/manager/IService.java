// Stand-in for the outside service registry's marker interface
// (com.bytedance.news.common.service.manager.IService).
package com.bytedance.news.common.service.manager;

/** A module service, looked up by its interface through {@link ServiceManager}. */
public interface IService {
}
