package android.wholesalebox.util;

public class HelpDeskApiDetails {

    public static final String HELP_DESK_CREATE_TICKET = "/helpdesk/api/api/ticket/createTicket";
    public static final String HELP_DESK_CREATE_CUSTOMER = "/helpdesk/api/api/customer/addCustomer";
    public static final String HELP_DESK_GET_ALL_TICKET = "/helpdesk/api/api/ticket/getAllTickets";
    public static final String HELP_DESK_GET_SINGLE_TICKET = "/helpdesk/api/api/ticket/getTicket";
    public static final String HELP_DESK_UPDATE_TICKET = "/helpdesk/api/api/ticket/updateTicket";
    public static final String HELP_DESK_TICKET_REPLY = "/helpdesk/api/api/ticket/createReply";
}
