// Stand-in for the host platform's API: org views and relations, answered from records in the
// store. An org belongs to a view through a "bos_org_structure" record (org, parent, view with its
// number, e.g. "40" tax or "10" accounting); orgs of two views are related by a "bos_org_relation"
// record (fromorg in fromviewtype, toorg in toviewtype, isdefault), read in either direction.
package kd.bos.servicehelper.org;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.org.model.OrgRelationParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class OrgUnitServiceHelper {

    /** The orgs of a view; the stand-in keeps no disabled orgs, so the flag changes nothing. */
    public static List<Long> getAllOrgByViewNumber(String viewNumber, boolean includeDisabled) {
        return getAllOrg(viewNumber);
    }

    public static List<Long> getAllOrg(String viewNumber) {
        Set<Long> orgs = new LinkedHashSet<>();
        for (DynamicObject row : structure(viewNumber)) {
            orgs.add(row.getLong("org"));
        }
        return new ArrayList<>(orgs);
    }

    /** The given orgs that belong to the view, in their order. */
    public static List<Long> filterOrgDuty(List<Long> orgIds, String viewNumber) {
        List<Long> inView = getAllOrg(viewNumber);
        List<Long> result = new ArrayList<>();
        for (Long orgId : orgIds) {
            if (inView.contains(orgId)) {
                result.add(orgId);
            }
        }
        return result;
    }

    public static List<Long> getAllSubordinateOrgs(String viewNumber, List<Long> orgIds, boolean includeSelf) {
        Set<Long> result = new LinkedHashSet<>();
        List<Long> parents = new ArrayList<>(orgIds);
        while (!parents.isEmpty()) {
            List<Long> children = new ArrayList<>();
            for (DynamicObject row : structure(viewNumber)) {
                if (parents.contains(row.getLong("parent")) && result.add(row.getLong("org"))) {
                    children.add(row.getLong("org"));
                }
            }
            parents = children;
        }
        if (includeSelf) {
            Set<Long> withSelf = new LinkedHashSet<>(filterOrgDuty(orgIds, viewNumber));
            withSelf.addAll(result);
            result = withSelf;
        }
        return new ArrayList<>(result);
    }

    public static List<Long> getAllSuperiorOrgs(String viewNumber, List<Long> orgIds) {
        Map<Long, Long> parentOf = new HashMap<>();
        for (DynamicObject row : structure(viewNumber)) {
            parentOf.put(row.getLong("org"), row.getLong("parent"));
        }
        Set<Long> result = new LinkedHashSet<>();
        for (Long orgId : orgIds) {
            Long parent = parentOf.get(orgId);
            while (parent != null && parent != 0L && result.add(parent)) {
                parent = parentOf.get(parent);
            }
        }
        return new ArrayList<>(result);
    }

    /** The first org that has no parent in any view, 0 when there is none. */
    public static long getRootOrgId() {
        for (DynamicObject row : structure(null)) {
            if (row.getLong("parent") == 0L) {
                return row.getLong("org");
            }
        }
        return 0L;
    }

    public static List<Long> getFromOrgs(String toViewType, Long orgId, String fromViewType) {
        return getFromOrgs(toViewType, orgId, fromViewType, false);
    }

    /** The orgs of the from view related to the org of the to view; with self, the org too. */
    public static List<Long> getFromOrgs(String toViewType, Long orgId, String fromViewType, boolean includeSelf) {
        return ids(related(fromViewType, toViewType, orgId, false, includeSelf));
    }

    public static Collection<Long> getAllToOrg(String fromViewType, String toViewType, Long orgId) {
        return getAllToOrg(fromViewType, toViewType, orgId, false);
    }

    /** The orgs of the to view related to the org of the from view; with self, the org too. */
    public static Collection<Long> getAllToOrg(String fromViewType, String toViewType, Long orgId, boolean includeSelf) {
        return ids(related(fromViewType, toViewType, orgId, true, includeSelf));
    }

    /** {"data": [{"orgId", "isDefault"}...], "orgId": [ids]}. */
    public static Map<String, Object> getOrgRelation(OrgRelationParam param) {
        List<Map<String, Object>> data = related(param.getFromViewType(), param.getToViewType(), param.getOrgId(),
                "toorg".equals(param.getDirectViewType()), param.isIncludeSelf());
        Map<String, Object> result = new HashMap<>();
        result.put("data", data);
        result.put("orgId", ids(data));
        return result;
    }

    private static List<Map<String, Object>> related(String fromView, String toView, Long orgId, boolean fromSide, boolean includeSelf) {
        List<Map<String, Object>> related = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("bos_org_relation", "fromorg,fromviewtype,toorg,toviewtype,isdefault", null)) {
            boolean forward = fromView.equals(row.getString("fromviewtype")) && toView.equals(row.getString("toviewtype"));
            boolean backward = toView.equals(row.getString("fromviewtype")) && fromView.equals(row.getString("toviewtype"));
            long from = forward ? row.getLong("fromorg") : row.getLong("toorg");
            long to = forward ? row.getLong("toorg") : row.getLong("fromorg");
            if ((forward || backward) && (fromSide ? from : to) == orgId) {
                Map<String, Object> org = new HashMap<>();
                org.put("orgId", fromSide ? to : from);
                org.put("isDefault", row.getBoolean("isdefault"));
                related.add(org);
            }
        }
        if (includeSelf && !ids(related).contains(orgId) && getAllOrg(fromSide ? toView : fromView).contains(orgId)) {
            Map<String, Object> self = new HashMap<>();
            self.put("orgId", orgId);
            self.put("isDefault", false);
            related.add(self);
        }
        return related;
    }

    private static List<Long> ids(List<Map<String, Object>> orgs) {
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> org : orgs) {
            if (!ids.contains(org.get("orgId"))) {
                ids.add((Long) org.get("orgId"));
            }
        }
        return ids;
    }

    private static List<DynamicObject> structure(String viewNumber) {
        QFilter filter = viewNumber == null ? null : new QFilter("view.number", "=", viewNumber);
        return QueryServiceHelper.query("bos_org_structure", "org,parent,view.number", new QFilter[]{filter});
    }
}
