package app.contacts.dao;

public interface CloudEnterpriseContactDao {
}
