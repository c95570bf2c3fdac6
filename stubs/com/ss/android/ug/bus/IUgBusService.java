// Stand-in for the UG service bus (vendor SDK not available): marks a service kept on the bus.
package com.ss.android.ug.bus;

public interface IUgBusService {
}
