/*
 * A value key of four ids, any of which may be null. equals compares each field in a null-safe
 * way, and hashCode hashes the toString text, which lists all four fields, so keys that are equal
 * always give equal hashes. No setter changes a field after construction, so a key's hash stays
 * fixed while it sits in a map.
 */
package com.ibm.commerce.order.calculation;

/**
 * The key of the calculation codes attached to a catalog entry in an
 * {@link IndirectAttachmentCache}: the usage, the store, the contract and the
 * catalog entry.
 */
public class IndirectAttachmentKey
{
    private Integer inUsageId = null;
    private Integer inStoreId = null;
    private Long inContractId = null;
    private Long inCatalogEntryId = null;

    public IndirectAttachmentKey(Integer usageId, Integer storeId, Long contractId, Long catalogEntryId)
    {
        inUsageId = usageId;
        inStoreId = storeId;
        inContractId = contractId;
        inCatalogEntryId = catalogEntryId;
    }

    public Integer getUsageId()
    {
        return inUsageId;
    }

    public Integer getStoreId()
    {
        return inStoreId;
    }

    public Long getContractId()
    {
        return inContractId;
    }

    public Long getCatalogEntryId()
    {
        return inCatalogEntryId;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof IndirectAttachmentKey))
        {
            return false;
        }
        IndirectAttachmentKey key = (IndirectAttachmentKey) o;
        return same(inUsageId, key.inUsageId) && same(inStoreId, key.inStoreId)
            && same(inContractId, key.inContractId) && same(inCatalogEntryId, key.inCatalogEntryId);
    }

    private static boolean same(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public int hashCode()
    {
        // Equal fields print the same text: two keys with usage -1, store 10, no contract and
        // catalog entry 5 both hash "usageId=-1,storeId=10,contractId=null,catalogEntryId=5".
        return toString().hashCode();
    }

    public String toString()
    {
        return "usageId=" + inUsageId + ",storeId=" + inStoreId + ",contractId=" + inContractId + ",catalogEntryId=" + inCatalogEntryId;
    }
}
