/*
 * Checks that the network-permission condition returns 0 while the registered permission service
 * grants network access and -1 once it does not. The service is a dynamic proxy whose answer comes
 * from a local flag.
 */
package app.condition

import com.xiaojinzi.component.impl.service.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import permission.PermissionService
import java.lang.reflect.Proxy

class NetPermissionConditionTest {
    @Test
    fun holdsOnlyWithNetworkPermission() {
        var granted = true
        // The proxy reads granted on every call, so flipping the flag after registration changes
        // its answer. It returns null for any method other than hasNetPermission.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PermissionService::class.java)) { _, method, _ ->
            if (method.name == "hasNetPermission") granted else null
        } as PermissionService
        ServiceManager.register(PermissionService::class.java) { service }
        assertEquals(0, NetPermissionCondition().check())
        granted = false
        assertEquals(-1, NetPermissionCondition().check())
    }
}
