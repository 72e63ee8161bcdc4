package app.data.repository

import app.domain.usecase.CloudEnterpriseContactUseCase
import app.entity.CloudEnterpriseContactEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.TestDevice

/** The names an enterprise user gives the lines they transfer to, kept in Room per account line. */
@RunWith(RobolectricTestRunner::class)
class CloudEnterpriseContactStoreTest {

    @Test
    fun namesAreKeptPerAccountAndFollowEditsAndDeletes() = runBlocking {
        val app = TestDevice.setUp()
        val contacts = CloudEnterpriseContactUseCase(CloudEnterpriseContactRepositoryImpl.getInstance(app))

        contacts.insertIntoDB(CloudEnterpriseContactEntity(0, "97455000003", "55000004", "Warehouse"))
        contacts.insertIntoDB(CloudEnterpriseContactEntity(0, "97455000003", "55000005", "Office"))
        contacts.insertIntoDB(CloudEnterpriseContactEntity(0, "97455000004", "55000004", "Other account"))

        assertEquals(listOf("Office", "Warehouse"), contacts.getAllMsisdn("97455000003").map { it.name })

        val warehouse = contacts.getMsisdn("97455000003", "55000004")!!
        warehouse.setName("Depot")
        contacts.update(warehouse)
        assertEquals("Depot", contacts.getMsisdn("97455000003", "55000004")?.name)
        assertEquals("Other account", contacts.getMsisdn("97455000004", "55000004")?.name)

        contacts.deleteFromDB(warehouse.contactId)
        assertNull(contacts.getMsisdn("97455000003", "55000004"))
        assertEquals(listOf("Office"), contacts.getAllMsisdn("97455000003").map { it.name })
    }
}
