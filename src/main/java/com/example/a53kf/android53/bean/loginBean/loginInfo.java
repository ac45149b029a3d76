/*
 * Holds a parsed login response as a tree of plain beans. loginInfo wraps one ServerResponseBean,
 * which pairs an int status code with a DetailsBean of account, server, token and company values
 * plus nested module, CDN, worker and department objects. Each field name is also its JSON key,
 * because Gson's SerializedName is applied only to the two fields whose key starts with a digit.
 * Under Gson, fields are filled by reflection, so getters and setters play no part in the mapping,
 * and keys missing from the input leave ints at 0 and objects and lists at null. No method checks
 * or transforms anything: each getter returns the stored reference and each setter overwrites it.
 */
package com.example.a53kf.android53.bean.loginBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level wrapper with a single field. A response without a server_response key gives an
 * instance whose getServer_response() returns null, so callers must null-check before reading the
 * status or details.
 */
public class loginInfo {

    /**
     * Bound to the JSON key server_response by its name. Renaming this field changes the key Gson
     * looks for, unless a SerializedName annotation keeps the current one.
     */
    private ServerResponseBean server_response;

    public ServerResponseBean getServer_response() {
        return server_response;
    }

    /**
     * Replaces the whole response subtree rather than merging into it, so any reference to the
     * previous ServerResponseBean held elsewhere is no longer reachable from this object.
     */
    public void setServer_response(ServerResponseBean server_response) {
        this.server_response = server_response;
    }

    /**
     * Declared static so it can be created without an enclosing loginInfo instance, which a
     * reflective JSON reader needs when it builds nested objects on its own.
     */
    public static class ServerResponseBean {

        /**
         * Plain int, so a missing or JSON-null status_code reads as 0 and cannot be told apart
         * from a real 0. Under Gson a quoted numeric value such as "200" is accepted, but
         * non-numeric text fails the whole parse.
         */
        private int status_code;
        /**
         * Null when the response has no details key. Nothing here ties its presence to
         * status_code, so each must be checked on its own before use.
         */
        private DetailsBean details;

        public int getStatus_code() {
            return status_code;
        }

        public void setStatus_code(int status_code) {
            this.status_code = status_code;
        }

        /**
         * Returns the stored DetailsBean itself, so changes made through the returned object are
         * seen by every later call on this ServerResponseBean.
         */
        public DetailsBean getDetails() {
            return details;
        }

        public void setDetails(DetailsBean details) {
            this.details = details;
        }

        /**
         * Flat holder for the values returned at login, declared static like the other nested
         * beans. The String and int types fixed here decide what Gson accepts: a JSON number or
         * boolean sent for a String field is read as text, but an object or array where a String
         * or int is declared makes the parse of the whole response fail.
         */
        public static class DetailsBean {

            /**
             * int like id6d, srvid and company_id, so an absent or null key leaves 0, and the
             * getters cannot tell that apart from a value the server really sent.
             */
            private int super_admin_id6d;
            /**
             * String, while id6d above and below is an int, so comparing or combining these
             * identifiers needs an explicit conversion on one side.
             */
            private String worker_id;
            private String host;
            private String qrCodeLogin;
            private String arg;
            private int is_super;
            private String lock_status;
            private String accHttp;
            private int company_id;
            private String company_name;
            private int srvid;
            private int id6d;
            private String back_server;
            private String dynamic_status;
            /**
             * token_key, free_token and token are three independent Strings. Nothing in this class
             * relates, checks or refreshes them; each getter returns exactly what was parsed.
             */
            private String token_key;
            private String group_id;
            private String account;
            /**
             * The field name is the JSON key. Changing its spelling would stop Gson from filling
             * it unless SerializedName keeps the current key.
             */
            private String primaty_server;
            private String real_domain;
            private String liudu_openId;
            /**
             * is_admin and new_is_admin are separate ints. Neither is derived from the other here,
             * so each holds only what the response sent, or 0 when its key is missing.
             */
            private int is_admin;
            private int new_is_admin;
            /**
             * Bound to the key _module_ by its field name, which is why the accessors are named
             * get_module_ and set_module_. Null when that key is absent, so callers must check
             * before reading any of its ints.
             */
            private ModuleBean _module_;
            private String phone_check;
            private String free_token;
            private String token;
            private int is_stop;
            /**
             * This and the other numeric counters below are plain ints with no range check. Under
             * Gson a JSON number that does not fit in an int fails the whole parse instead of
             * being clamped or truncated.
             */
            private int import_num_sell;
            private String email;
            private int total_num_sell;
            private String name;
            private String admin_phone;
            private int import_num_after;
            private int total_num_after;
            private int member_grade;
            /**
             * Null when the key is absent. Its two ports are ints, while cloud_host_http_port and
             * cloud_host_tcp_port in this class are Strings, so the two sources need different
             * handling.
             */
            private CdnMapBean cdnMap;
            /**
             * Uses the same eight keys as ModuleBean, but each value is a list of strings rather
             * than a single int.
             */
            private AllWorkerModuleBean all_worker_module;
            private String alias;
            private String cloud_host_new;
            /**
             * Held as text like cloud_host_tcp_port below. A caller needing a number must parse
             * it, for example with Integer.parseInt, and handle null or non-numeric content, which
             * would otherwise throw NumberFormatException.
             */
            private String cloud_host_http_port;
            private String cloud_host_tcp_port;
            private String guest_view;
            /**
             * Gson builds this as a List of AllWorkerBean from a JSON array. It is null when the
             * key is absent and empty for [], so code iterating it must handle both cases.
             */
            private List<AllWorkerBean> all_worker;
            private List<AllDeptBean> all_dept;
            /**
             * Raw strings kept in delivered order. No parsing, deduplication or format check is
             * applied here.
             */
            private List<String> ip;

            /**
             * Kept as text. Any numeric or time interpretation, and the null case when the key is
             * missing, is left to whoever reads it.
             */
            private String account_timeout;
            private String company_email;
            private String header_url;
            private String to_guest_head_url;
            private String to_guest_name;
            private String reset_status;
            private String facilitator_id;
            private String cloud_host;
            private String expand_visitor_info;
            private String device_id;
            /**
             * A missing key leaves this and the other String fields null rather than empty, so
             * equals() should be called on a constant, not on the field.
             */
            private String type;

            public String getQrCodeLogin() {
                return qrCodeLogin;
            }

            public void setQrCodeLogin(String qrCodeLogin) {
                this.qrCodeLogin = qrCodeLogin;
            }

            public String getAccHttp() {
                return accHttp;
            }

            public void setAccHttp(String accHttp) {
                this.accHttp = accHttp;
            }

            public String getExpand_visitor_info() {
                return expand_visitor_info;
            }

            public void setExpand_visitor_info(String expand_visitor_info) {
                this.expand_visitor_info = expand_visitor_info;
            }

            public String getFacilitator_id() {
                return facilitator_id;
            }

            public void setFacilitator_id(String facilitator_id) {
                this.facilitator_id = facilitator_id;
            }

            public int getSrvid() {
                return srvid;
            }

            public void setSrvid(int srvid) {
                this.srvid = srvid;
            }

            public int getId6d() {
                return id6d;
            }

            public void setId6d(int id6d) {
                this.id6d = id6d;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getCloud_host_tcp_port() {
                return cloud_host_tcp_port;
            }

            public void setCloud_host_tcp_port(String cloud_host_tcp_port) {
                this.cloud_host_tcp_port = cloud_host_tcp_port;
            }

            public String getArg() {
                return arg;
            }

            public void setArg(String arg) {
                this.arg = arg;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getCloud_host() {
                return cloud_host;
            }

            public void setCloud_host(String cloud_host) {
                this.cloud_host = cloud_host;
            }

            public String getLock_status() {
                return lock_status;
            }

            public void setLock_status(String lock_status) {
                this.lock_status = lock_status;
            }

            public AllWorkerModuleBean getAll_worker_module() {
                return all_worker_module;
            }

            public void setAll_worker_module(AllWorkerModuleBean all_worker_module) {
                this.all_worker_module = all_worker_module;
            }


            public int getIs_super() {
                return is_super;
            }

            public void setIs_super(int is_super) {
                this.is_super = is_super;
            }

            public String getAdmin_phone() {
                return admin_phone;
            }

            public void setAdmin_phone(String admin_phone) {
                this.admin_phone = admin_phone;
            }

            public int getMember_grade() {
                return member_grade;
            }

            public void setMember_grade(int member_grade) {
                this.member_grade = member_grade;
            }


            public String getToken_key() {
                return token_key;
            }

            public void setToken_key(String token_key) {
                this.token_key = token_key;
            }


            public String getCompany_email() {
                return company_email;
            }

            public void setCompany_email(String company_email) {
                this.company_email = company_email;
            }

            public String getHost() {
                return host;
            }

            public void setHost(String host) {
                this.host = host;
            }

            public String getPhone_check() {
                return phone_check;
            }

            public void setPhone_check(String phone_check) {
                this.phone_check = phone_check;
            }

            public String getCloud_host_new() {
                return cloud_host_new;
            }

            public void setCloud_host_new(String cloud_host_new) {
                this.cloud_host_new = cloud_host_new;
            }

            public String getGroup_id() {
                return group_id;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }

            public String getReset_status() {
                return reset_status;
            }

            public void setReset_status(String reset_status) {
                this.reset_status = reset_status;
            }

            public int getSuper_admin_id6d() {
                return super_admin_id6d;
            }

            public void setSuper_admin_id6d(int super_admin_id6d) {
                this.super_admin_id6d = super_admin_id6d;
            }

            public String getTo_guest_head_url() {
                return to_guest_head_url;
            }

            public void setTo_guest_head_url(String to_guest_head_url) {
                this.to_guest_head_url = to_guest_head_url;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }


            public int getImport_num_after() {
                return import_num_after;
            }

            public void setImport_num_after(int import_num_after) {
                this.import_num_after = import_num_after;
            }


            public String getWorker_id() {
                return worker_id;
            }

            public void setWorker_id(String worker_id) {
                this.worker_id = worker_id;
            }

            public String getPrimaty_server() {
                return primaty_server;
            }

            public void setPrimaty_server(String primaty_server) {
                this.primaty_server = primaty_server;
            }


            public int getTotal_num_after() {
                return total_num_after;
            }

            public void setTotal_num_after(int total_num_after) {
                this.total_num_after = total_num_after;
            }

            public int getCompany_id() {
                return company_id;
            }

            public void setCompany_id(int company_id) {
                this.company_id = company_id;
            }


            public int getTotal_num_sell() {
                return total_num_sell;
            }

            public void setTotal_num_sell(int total_num_sell) {
                this.total_num_sell = total_num_sell;
            }

            public int getImport_num_sell() {
                return import_num_sell;
            }

            public void setImport_num_sell(int import_num_sell) {
                this.import_num_sell = import_num_sell;
            }

            public CdnMapBean getCdnMap() {
                return cdnMap;
            }

            public void setCdnMap(CdnMapBean cdnMap) {
                this.cdnMap = cdnMap;
            }

            public String getFree_token() {
                return free_token;
            }

            public void setFree_token(String free_token) {
                this.free_token = free_token;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public ModuleBean get_module_() {
                return _module_;
            }

            public void set_module_(ModuleBean _module_) {
                this._module_ = _module_;
            }

            public String getAccount_timeout() {
                return account_timeout;
            }

            public void setAccount_timeout(String account_timeout) {
                this.account_timeout = account_timeout;
            }

            public String getCloud_host_http_port() {
                return cloud_host_http_port;
            }

            public void setCloud_host_http_port(String cloud_host_http_port) {
                this.cloud_host_http_port = cloud_host_http_port;
            }

            public String getReal_domain() {
                return real_domain;
            }

            public void setReal_domain(String real_domain) {
                this.real_domain = real_domain;
            }

            public String getHeader_url() {
                return header_url;
            }

            public void setHeader_url(String header_url) {
                this.header_url = header_url;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public int getNew_is_admin() {
                return new_is_admin;
            }

            public void setNew_is_admin(int new_is_admin) {
                this.new_is_admin = new_is_admin;
            }

            public String getDevice_id() {
                return device_id;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }

            public String getGuest_view() {
                return guest_view;
            }

            public void setGuest_view(String guest_view) {
                this.guest_view = guest_view;
            }

            public int getIs_admin() {
                return is_admin;
            }

            public void setIs_admin(int is_admin) {
                this.is_admin = is_admin;
            }

            public String getLiudu_openId() {
                return liudu_openId;
            }

            public void setLiudu_openId(String liudu_openId) {
                this.liudu_openId = liudu_openId;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getTo_guest_name() {
                return to_guest_name;
            }

            public void setTo_guest_name(String to_guest_name) {
                this.to_guest_name = to_guest_name;
            }

            public int getIs_stop() {
                return is_stop;
            }

            public void setIs_stop(int is_stop) {
                this.is_stop = is_stop;
            }

            public String getBack_server() {
                return back_server;
            }

            public void setBack_server(String back_server) {
                this.back_server = back_server;
            }

            public String getDynamic_status() {
                return dynamic_status;
            }

            public void setDynamic_status(String dynamic_status) {
                this.dynamic_status = dynamic_status;
            }

            /**
             * Returns the live list, not a copy. Adding or removing elements through it changes
             * this bean's contents for everything holding the same DetailsBean, and the result may
             * be null.
             */
            public List<AllDeptBean> getAll_dept() {
                return all_dept;
            }

            public void setAll_dept(List<AllDeptBean> all_dept) {
                this.all_dept = all_dept;
            }

            /**
             * Same contract as getAll_dept: the stored list is returned directly and may be null
             * when all_worker was absent.
             */
            public List<AllWorkerBean> getAll_worker() {
                return all_worker;
            }

            public void setAll_worker(List<AllWorkerBean> all_worker) {
                this.all_worker = all_worker;
            }

            public List<String> getIp() {
                return ip;
            }

            /**
             * Stores the caller's list reference, so later changes the caller makes to that list
             * show through getIp().
             */
            public void setIp(List<String> ip) {
                this.ip = ip;
            }

            /**
             * Eight ints, one per key listed in the Javadoc below. The 0 and 1 shown there are
             * sample values, and a key missing from the input also reads as 0, the same as an
             * explicit 0.
             */
            public static class ModuleBean {


                /**
                 * call_seate : 0
                 * cloud_gth : 0
                 * inner : 1
                 * 10g_gx : 1
                 * groupxt : 1
                 * zcb : 1
                 * kf_space : 1
                 * kefu : 1
                 */

                private int cloud_gth;
                private int kefu;
                private int groupxt;
                private int inner;
                private int call_seate;
                private int kf_space;
                private int zcb;
                /**
                 * A Java identifier cannot start with a digit, so the JSON key 10g_gx is bound
                 * here through SerializedName. Without the annotation, Gson would look for the key
                 * _$10g_gx and this field would stay 0.
                 */
                @SerializedName("10g_gx")
                private int _$10g_gx;

                public int getCloud_gth() {
                    return cloud_gth;
                }

                public void setCloud_gth(int cloud_gth) {
                    this.cloud_gth = cloud_gth;
                }

                public int getKefu() {
                    return kefu;
                }

                public void setKefu(int kefu) {
                    this.kefu = kefu;
                }

                public int getGroupxt() {
                    return groupxt;
                }

                public void setGroupxt(int groupxt) {
                    this.groupxt = groupxt;
                }

                public int getInner() {
                    return inner;
                }

                public void setInner(int inner) {
                    this.inner = inner;
                }

                public int getCall_seate() {
                    return call_seate;
                }

                public void setCall_seate(int call_seate) {
                    this.call_seate = call_seate;
                }

                public int getKf_space() {
                    return kf_space;
                }

                public void setKf_space(int kf_space) {
                    this.kf_space = kf_space;
                }

                public int getZcb() {
                    return zcb;
                }

                public void setZcb(int zcb) {
                    this.zcb = zcb;
                }

                /**
                 * The accessor keeps the field's name, so code that needs the 10g_gx value must
                 * call get_$10g_gx rather than a name based on the key.
                 */
                public int get_$10g_gx() {
                    return _$10g_gx;
                }

                public void set_$10g_gx(int _$10g_gx) {
                    this._$10g_gx = _$10g_gx;
                }
            }

            /**
             * Holds two int values and a string list. With no data for a key, Gson leaves the ints
             * at 0 and ips at null.
             */
            public static class CdnMapBean {

                private int accport;
                private int msgport;
                /**
                 * Entries are kept as plain text in delivered order. Nothing here picks one, so
                 * callers choose an entry and must handle an empty or null list before indexing.
                 */
                private List<String> ips;

                public int getAccport() {
                    return accport;
                }

                public void setAccport(int accport) {
                    this.accport = accport;
                }

                public int getMsgport() {
                    return msgport;
                }

                public void setMsgport(int msgport) {
                    this.msgport = msgport;
                }

                public List<String> getIps() {
                    return ips;
                }

                public void setIps(List<String> ips) {
                    this.ips = ips;
                }
            }

            /**
             * Type of each element in all_worker. As in DetailsBean, id6d is an int while
             * worker_id and group_id are Strings.
             */
            public static class AllWorkerBean {

                private int id6d;
                /**
                 * String like AllDeptBean.group_id, so values from the two lists can be compared
                 * with equals() without conversion. Both are null when their key is missing.
                 */
                private String group_id;
                private int is_superAdmin;
                private String worker_id;
                private String wname;
                /**
                 * Kept as raw text like resign_time. No date parsing happens here, so format
                 * checks and conversion fall to the caller.
                 */
                private String birthday;
                /**
                 * int, so an absent key reads as 0, the same as an explicit 0.
                 */
                private int resign_type;
                private String resign_time;

                public String getWname() {
                    return wname;
                }

                public void setWname(String wname) {
                    this.wname = wname;
                }

                public String getBirthday() {
                    return birthday;
                }

                public void setBirthday(String birthday) {
                    this.birthday = birthday;
                }

                public int getResign_type() {
                    return resign_type;
                }

                public void setResign_type(int resign_type) {
                    this.resign_type = resign_type;
                }

                public int getId6d() {
                    return id6d;
                }

                public void setId6d(int id6d) {
                    this.id6d = id6d;
                }

                public String getGroup_id() {
                    return group_id;
                }

                public void setGroup_id(String group_id) {
                    this.group_id = group_id;
                }

                public String getResign_time() {
                    return resign_time;
                }

                public void setResign_time(String resign_time) {
                    this.resign_time = resign_time;
                }

                public String getWorker_id() {
                    return worker_id;
                }

                public void setWorker_id(String worker_id) {
                    this.worker_id = worker_id;
                }

                public int getIs_superAdmin() {
                    return is_superAdmin;
                }

                public void setIs_superAdmin(int is_superAdmin) {
                    this.is_superAdmin = is_superAdmin;
                }
            }

            /**
             * Mirrors ModuleBean's eight keys, but each holds a list of strings. The empty arrays
             * in the Javadoc below become empty lists under Gson, while a missing key leaves the
             * field null.
             */
            public static class AllWorkerModuleBean {
                /**
                 * call_seate : []
                 * cloud_gth : []
                 * inner : []
                 * 10g_gx : []
                 * groupxt : []
                 * zcb : []
                 * kf_space : []
                 * kefu : []
                 */

                private List<String> call_seate;
                private List<String> cloud_gth;
                private List<String> inner;
                /**
                 * The same digit-leading key as in ModuleBean, bound through SerializedName for
                 * the same reason: 10g_gx is not a legal Java field name.
                 */
                @SerializedName("10g_gx")
                private List<String> _$10g_gx;
                private List<String> groupxt;
                private List<String> zcb;
                private List<String> kf_space;
                private List<String> kefu;

                public List<String> getCall_seate() {
                    return call_seate;
                }

                public void setCall_seate(List<String> call_seate) {
                    this.call_seate = call_seate;
                }

                public List<String> getCloud_gth() {
                    return cloud_gth;
                }

                public void setCloud_gth(List<String> cloud_gth) {
                    this.cloud_gth = cloud_gth;
                }

                public List<String> getInner() {
                    return inner;
                }

                public void setInner(List<String> inner) {
                    this.inner = inner;
                }

                /**
                 * Returns the stored list itself, so changes made through it are visible to
                 * everything holding this bean. The result may be null if the key was absent.
                 */
                public List<String> get_$10g_gx() {
                    return _$10g_gx;
                }

                public void set_$10g_gx(List<String> _$10g_gx) {
                    this._$10g_gx = _$10g_gx;
                }

                public List<String> getGroupxt() {
                    return groupxt;
                }

                public void setGroupxt(List<String> groupxt) {
                    this.groupxt = groupxt;
                }

                public List<String> getZcb() {
                    return zcb;
                }

                public void setZcb(List<String> zcb) {
                    this.zcb = zcb;
                }

                public List<String> getKf_space() {
                    return kf_space;
                }

                public void setKf_space(List<String> kf_space) {
                    this.kf_space = kf_space;
                }

                public List<String> getKefu() {
                    return kefu;
                }

                public void setKefu(List<String> kefu) {
                    this.kefu = kefu;
                }
            }

            /**
             * Type of each element in all_dept, pairing the group_id and group_name strings.
             * Either can be null when its key is missing from that array entry.
             */
            public static class AllDeptBean {

                /**
                 * Matches the type of group_id in DetailsBean and AllWorkerBean, so all three can
                 * be compared as Strings with equals().
                 */
                private String group_id;
                private String group_name;

                public String getGroup_name() {
                    return group_name;
                }

                public void setGroup_name(String group_name) {
                    this.group_name = group_name;
                }

                public String getGroup_id() {
                    return group_id;
                }

                public void setGroup_id(String group_id) {
                    this.group_id = group_id;
                }
            }
        }
    }
}
