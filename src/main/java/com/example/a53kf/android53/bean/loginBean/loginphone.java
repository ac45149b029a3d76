/*
 * Nested mutable value holders with no logic beyond storing and returning fields. A loginphone
 * owns one ServerResponseBean, which carries an int status code and one DetailsBean. DetailsBean
 * holds most of the data as strings, ints and lists, and owns four further holder types:
 * AllWorkerModuleBean, ModuleBean, CdnMapBean and a list of AllWorkerBean. No method checks,
 * converts or copies anything, so a reader walks the tree through getters and must expect null at
 * any level whose setter was never called. The object can be filled in any order.
 */
package com.example.a53kf.android53.bean.loginBean;

import java.util.List;

/**
 * Root of the holder tree. Its only state is the one ServerResponseBean reference, so every other
 * value is reached through getServer_response().getDetails() and then the getter for that field.
 */
public class loginphone {

    /**
     * Starts as null. Any chained read such as getServer_response().getStatus_code() throws
     * NullPointerException until setServer_response has stored a non-null bean.
     */
    private ServerResponseBean server_response;

    /**
     * Returns the stored reference itself, not a copy, so changes made through the returned bean
     * are seen by every holder of this loginphone.
     */
    public ServerResponseBean getServer_response() {
        return server_response;
    }

    /**
     * Stores the argument as is, including null. A later call replaces the earlier bean completely
     * instead of merging fields into it.
     */
    public void setServer_response(ServerResponseBean server_response) {
        this.server_response = server_response;
    }

    /**
     * Middle level of the tree, pairing a numeric status with the details block. Both values are
     * independent: setting one never touches the other.
     */
    public static class ServerResponseBean {

        /**
         * A primitive int, so an unset status reads as 0 rather than null. Callers cannot tell
         * "never set" apart from an explicit 0.
         */
        private int status_code;
        /**
         * Null until setDetails runs. Code that reads status_code first and then details should
         * still check details for null, because nothing here ties the two together.
         */
        private DetailsBean details;

        public int getStatus_code() {
            return status_code;
        }

        public void setStatus_code(int status_code) {
            this.status_code = status_code;
        }

        public DetailsBean getDetails() {
            return details;
        }

        public void setDetails(DetailsBean details) {
            this.details = details;
        }

        /**
         * Largest holder in the tree: identity, host, count and flag values, plus references to
         * the nested beans declared below it. Getters and setters appear in a different order from
         * the field list. Each pair still maps to exactly one field of the same spelling, so
         * reordering them changes nothing.
         */
        public static class DetailsBean {

            /**
             * Primitive int defaulting to 0. The same field name also appears in AllWorkerBean,
             * but the two are separate fields with no link kept between them.
             */
            private int id6d;
            private String account;
            private String name;
            /**
             * Per-key lists of strings. ModuleBean below declares an int field under each of the
             * same thirteen keys, but neither class reads the other.
             */
            private AllWorkerModuleBean all_worker_module;
            /**
             * The leading and trailing underscores are part of the field name. The accessors
             * get_module_ and set_module_ keep that exact spelling.
             */
            private ModuleBean _module_;
            /**
             * Plain String, stored and returned without any check. Code that logs or prints this
             * bean should keep in mind that it holds whatever value was set here.
             */
            private String token;
            /**
             * cloud_host and cloud_host_new are two separate fields. Setting one never updates the
             * other, so callers choose which one to read.
             */
            private String cloud_host;
            private String cloud_host_new;
            /**
             * Both port fields here are Strings, while CdnMapBean keeps its ports as int. Any
             * caller that needs a number must parse these and handle a null or non-numeric value
             * itself.
             */
            private String cloud_host_tcp_port;
            private String cloud_host_http_port;
            private String real_domain;
            private String header_url;
            private String host;
            /**
             * back_server and primaty_server are separate Strings with no fallback between them
             * inside this class. The name primaty_server is spelled that way in the field, the
             * getter and the setter alike.
             */
            private String back_server;
            private String primaty_server;
            private String email;
            private String group_id;
            private String company_name;
            private String worker_id;
            private String type;
            private String alias;
            /**
             * The flag-like fields is_super, is_admin, new_is_admin and is_stop are ints, not
             * booleans. Each reads as 0 when unset, and the class does not limit them to 0 or 1.
             */
            private int is_super;
            private String liudu_openId;
            private String company_email;
            private int is_admin;
            private int member_grade;
            private String admin_phone;
            private String qrCodeLogin;
            private String expand_visitor_info;
            /**
             * The sell counts (import_num_sell, total_num_sell) and the after counts
             * (import_num_after, total_num_after) are independent ints. Nothing here enforces that
             * an import count stays at or below its total.
             */
            private int import_num_sell;
            private int total_num_sell;
            private String free_token;
            private int is_stop;
            private String admin_name;
            /**
             * An int, unlike worker_id and group_id, which are Strings. Comparing it with string
             * ids needs an explicit conversion by the caller.
             */
            private int super_admin_id6d;
            private int total_num_after;
            private int import_num_after;
            private String code;
            private String arg;
            private String facilitator_id;
            private int company_id;
            private int srvid;
            private int new_is_admin;
            private String to_guest_name;
            private String to_guest_head_url;
            private String accHttp;
            private String guest_view;
            /**
             * Null until setCdnMap is called. Its own ips list is separate from the ip list
             * declared two lines below.
             */
            private CdnMapBean cdnMap;
            /**
             * Null when never set, which is different from an empty list. Iterate only after a
             * null check.
             */
            private List<AllWorkerBean> all_worker;
            private List<String> ip;

            /**
             * The getters and setters below are paired per field. Each getter returns the field
             * unchanged and each setter overwrites it with the argument, null included.
             */
            public String getAccHttp() {
                return accHttp;
            }

            public void setAccHttp(String accHttp) {
                this.accHttp = accHttp;
            }

            public String getGuest_view() {
                return guest_view;
            }

            public void setGuest_view(String guest_view) {
                this.guest_view = guest_view;
            }

            public String getExpand_visitor_info() {
                return expand_visitor_info;
            }

            public void setExpand_visitor_info(String expand_visitor_info) {
                this.expand_visitor_info = expand_visitor_info;
            }

            public String getQrCodeLogin() {
                return qrCodeLogin;
            }

            public void setQrCodeLogin(String qrCodeLogin) {
                this.qrCodeLogin = qrCodeLogin;
            }

            public String getFacilitator_id() {
                return facilitator_id;
            }

            public void setFacilitator_id(String facilitator_id) {
                this.facilitator_id = facilitator_id;
            }

            /**
             * company_id is an int, while company_name and company_email beside it are Strings.
             * Its default when unset is 0.
             */
            public int getCompany_id() {
                return company_id;
            }

            public void setCompany_id(int company_id) {
                this.company_id = company_id;
            }

            public int getSrvid() {
                return srvid;
            }

            public void setSrvid(int srvid) {
                this.srvid = srvid;
            }

            public int getTotal_num_sell() {
                return total_num_sell;
            }

            public void setTotal_num_sell(int total_num_sell) {
                this.total_num_sell = total_num_sell;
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

            public int getImport_num_sell() {
                return import_num_sell;
            }

            public void setImport_num_sell(int import_num_sell) {
                this.import_num_sell = import_num_sell;
            }

            /**
             * Returns the port text exactly as stored. For example, a stored value with
             * surrounding spaces comes back with those spaces, because no trimming happens here.
             */
            public String getCloud_host_tcp_port() {
                return cloud_host_tcp_port;
            }

            public void setCloud_host_tcp_port(String cloud_host_tcp_port) {
                this.cloud_host_tcp_port = cloud_host_tcp_port;
            }

            public CdnMapBean getCdnMap() {
                return cdnMap;
            }

            public void setCdnMap(CdnMapBean cdnMap) {
                this.cdnMap = cdnMap;
            }

            public String getArg() {
                return arg;
            }

            public void setArg(String arg) {
                this.arg = arg;
            }

            public String getFree_token() {
                return free_token;
            }

            public void setFree_token(String free_token) {
                this.free_token = free_token;
            }

            public String getCloud_host() {
                return cloud_host;
            }

            public void setCloud_host(String cloud_host) {
                this.cloud_host = cloud_host;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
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

            public int getIs_super() {
                return is_super;
            }

            public void setIs_super(int is_super) {
                this.is_super = is_super;
            }

            public AllWorkerModuleBean getAll_worker_module() {
                return all_worker_module;
            }

            public void setAll_worker_module(AllWorkerModuleBean all_worker_module) {
                this.all_worker_module = all_worker_module;
            }

            /**
             * Accessor for the _module_ field. A caller must use this exact method name, since no
             * getModule method exists.
             */
            public ModuleBean get_module_() {
                return _module_;
            }

            public void set_module_(ModuleBean _module_) {
                this._module_ = _module_;
            }

            public String getAdmin_phone() {
                return admin_phone;
            }

            public void setAdmin_phone(String admin_phone) {
                this.admin_phone = admin_phone;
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

            public int getMember_grade() {
                return member_grade;
            }

            public void setMember_grade(int member_grade) {
                this.member_grade = member_grade;
            }

            public String getHeader_url() {
                return header_url;
            }

            public void setHeader_url(String header_url) {
                this.header_url = header_url;
            }

            public String getHost() {
                return host;
            }

            public void setHost(String host) {
                this.host = host;
            }

            public String getCompany_email() {
                return company_email;
            }

            public void setCompany_email(String company_email) {
                this.company_email = company_email;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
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

            public int getNew_is_admin() {
                return new_is_admin;
            }

            public void setNew_is_admin(int new_is_admin) {
                this.new_is_admin = new_is_admin;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getAdmin_name() {
                return admin_name;
            }

            public void setAdmin_name(String admin_name) {
                this.admin_name = admin_name;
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

            public int getIs_admin() {
                return is_admin;
            }

            public void setIs_admin(int is_admin) {
                this.is_admin = is_admin;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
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

            public int getImport_num_after() {
                return import_num_after;
            }

            public void setImport_num_after(int import_num_after) {
                this.import_num_after = import_num_after;
            }

            public int getIs_stop() {
                return is_stop;
            }

            public void setIs_stop(int is_stop) {
                this.is_stop = is_stop;
            }

            public String getTo_guest_name() {
                return to_guest_name;
            }

            public void setTo_guest_name(String to_guest_name) {
                this.to_guest_name = to_guest_name;
            }

            public String getWorker_id() {
                return worker_id;
            }

            public void setWorker_id(String worker_id) {
                this.worker_id = worker_id;
            }

            public String getBack_server() {
                return back_server;
            }

            public void setBack_server(String back_server) {
                this.back_server = back_server;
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

            /**
             * Returns the live list. Adding to or removing from it changes what this bean holds,
             * and what every other holder of the same list sees.
             */
            public List<AllWorkerBean> getAll_worker() {
                return all_worker;
            }

            /**
             * Keeps the caller's list instead of copying it, so later changes the caller makes to
             * that list show through getAll_worker.
             */
            public void setAll_worker(List<AllWorkerBean> all_worker) {
                this.all_worker = all_worker;
            }

            public List<String> getIp() {
                return ip;
            }

            /**
             * Same sharing rule as setAll_worker. Passing null clears the field, and getIp then
             * returns null rather than an empty list.
             */
            public void setIp(List<String> ip) {
                this.ip = ip;
            }

            /**
             * Thirteen List<String> fields with paired accessors. Every list starts as null and is
             * stored by reference, so each one needs its own null check before use.
             */
            public static class AllWorkerModuleBean {
                private List<String> kefu;
                private List<String> outer_base;
                private List<String> groupxt;
                private List<String> oa;
                private List<String> shouzhi;
                private List<String> eiisys_intracompany;
                private List<String> inner;
                private List<String> oncall_kefu;
                private List<String> crm;
                private List<String> supplier_aochuang_diff;
                private List<String> im_zuoxi;
                private List<String> kf_space;
                private List<String> xw_post;

                /**
                 * Each getter in this class returns its list reference directly. Each setter
                 * replaces the reference and does not merge with the previous contents.
                 */
                public List<String> getKefu() {
                    return kefu;
                }

                public void setKefu(List<String> kefu) {
                    this.kefu = kefu;
                }

                public List<String> getOuter_base() {
                    return outer_base;
                }

                public void setOuter_base(List<String> outer_base) {
                    this.outer_base = outer_base;
                }

                public List<String> getGroupxt() {
                    return groupxt;
                }

                public void setGroupxt(List<String> groupxt) {
                    this.groupxt = groupxt;
                }

                public List<String> getOa() {
                    return oa;
                }

                public void setOa(List<String> oa) {
                    this.oa = oa;
                }

                public List<String> getEiisys_intracompany() {
                    return eiisys_intracompany;
                }

                public void setEiisys_intracompany(List<String> eiisys_intracompany) {
                    this.eiisys_intracompany = eiisys_intracompany;
                }

                public List<String> getShouzhi() {
                    return shouzhi;
                }

                public void setShouzhi(List<String> shouzhi) {
                    this.shouzhi = shouzhi;
                }

                public List<String> getInner() {
                    return inner;
                }

                public void setInner(List<String> inner) {
                    this.inner = inner;
                }

                public List<String> getOncall_kefu() {
                    return oncall_kefu;
                }

                public void setOncall_kefu(List<String> oncall_kefu) {
                    this.oncall_kefu = oncall_kefu;
                }

                public List<String> getSupplier_aochuang_diff() {
                    return supplier_aochuang_diff;
                }

                public void setSupplier_aochuang_diff(List<String> supplier_aochuang_diff) {
                    this.supplier_aochuang_diff = supplier_aochuang_diff;
                }

                public List<String> getCrm() {
                    return crm;
                }

                public void setCrm(List<String> crm) {
                    this.crm = crm;
                }

                public List<String> getIm_zuoxi() {
                    return im_zuoxi;
                }

                public void setIm_zuoxi(List<String> im_zuoxi) {
                    this.im_zuoxi = im_zuoxi;
                }

                public List<String> getKf_space() {
                    return kf_space;
                }

                public void setKf_space(List<String> kf_space) {
                    this.kf_space = kf_space;
                }

                public List<String> getXw_post() {
                    return xw_post;
                }

                public void setXw_post(List<String> xw_post) {
                    this.xw_post = xw_post;
                }
            }

            /**
             * Thirteen int fields named exactly like those in AllWorkerModuleBean. Any key whose
             * setter never ran reads as 0, so a caller cannot tell a missing value from a real 0.
             */
            public static class ModuleBean {

                private int kefu;
                private int outer_base;
                private int groupxt;
                private int oa;
                private int shouzhi;
                private int eiisys_intracompany;
                private int inner;
                private int oncall_kefu;
                private int crm;
                private int supplier_aochuang_diff;
                private int im_zuoxi;
                private int kf_space;
                private int xw_post;

                /**
                 * Plain int accessors. No setter here rejects negative or large values, so the
                 * full int range is accepted.
                 */
                public int getKefu() {
                    return kefu;
                }

                public void setKefu(int kefu) {
                    this.kefu = kefu;
                }

                public int getOuter_base() {
                    return outer_base;
                }

                public void setOuter_base(int outer_base) {
                    this.outer_base = outer_base;
                }

                public int getGroupxt() {
                    return groupxt;
                }

                public void setGroupxt(int groupxt) {
                    this.groupxt = groupxt;
                }

                public int getOa() {
                    return oa;
                }

                public void setOa(int oa) {
                    this.oa = oa;
                }

                public int getEiisys_intracompany() {
                    return eiisys_intracompany;
                }

                public void setEiisys_intracompany(int eiisys_intracompany) {
                    this.eiisys_intracompany = eiisys_intracompany;
                }

                public int getShouzhi() {
                    return shouzhi;
                }

                public void setShouzhi(int shouzhi) {
                    this.shouzhi = shouzhi;
                }

                public int getInner() {
                    return inner;
                }

                public void setInner(int inner) {
                    this.inner = inner;
                }

                public int getOncall_kefu() {
                    return oncall_kefu;
                }

                public void setOncall_kefu(int oncall_kefu) {
                    this.oncall_kefu = oncall_kefu;
                }

                public int getSupplier_aochuang_diff() {
                    return supplier_aochuang_diff;
                }

                public void setSupplier_aochuang_diff(int supplier_aochuang_diff) {
                    this.supplier_aochuang_diff = supplier_aochuang_diff;
                }

                public int getCrm() {
                    return crm;
                }

                public void setCrm(int crm) {
                    this.crm = crm;
                }

                public int getIm_zuoxi() {
                    return im_zuoxi;
                }

                public void setIm_zuoxi(int im_zuoxi) {
                    this.im_zuoxi = im_zuoxi;
                }

                public int getKf_space() {
                    return kf_space;
                }

                public void setKf_space(int kf_space) {
                    this.kf_space = kf_space;
                }

                public int getXw_post() {
                    return xw_post;
                }

                public void setXw_post(int xw_post) {
                    this.xw_post = xw_post;
                }
            }

            /**
             * Groups two int ports with a list of strings. Unlike the String port fields in
             * DetailsBean, these need no parsing, but they read as 0 when unset.
             */
            public static class CdnMapBean {

                /**
                 * msgport and accport are independent. The class does not check that either falls
                 * in the valid TCP range of 0 to 65535.
                 */
                private int msgport;
                private int accport;
                /**
                 * Null until setIps runs, and shared by reference with whoever passed it in.
                 */
                private List<String> ips;

                public int getMsgport() {
                    return msgport;
                }

                public void setMsgport(int msgport) {
                    this.msgport = msgport;
                }

                public int getAccport() {
                    return accport;
                }

                public void setAccport(int accport) {
                    this.accport = accport;
                }

                public List<String> getIps() {
                    return ips;
                }

                public void setIps(List<String> ips) {
                    this.ips = ips;
                }
            }

            /**
             * Holder for one entry of DetailsBean.all_worker. Two String ids and two ints sit next
             * to the name, date-like and type fields.
             */
            public static class AllWorkerBean {

                private String wname;
                /**
                 * Kept as raw text. No date parsing happens here, so format handling is left to
                 * the caller.
                 */
                private String birthday;
                /**
                 * An int defaulting to 0. The class attaches no meaning to any of its values.
                 */
                private int resign_type;
                private int id6d;
                private String group_id;
                /**
                 * A String like birthday, stored unparsed. It holds whatever text was set and may
                 * be null when never assigned.
                 */
                private String resign_time;
                private String worker_id;
                /**
                 * An int flag defaulting to 0. Its accessors keep the mixed spelling
                 * getIs_superAdmin and setIs_superAdmin.
                 */
                private int is_superAdmin;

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
        }
    }
}
