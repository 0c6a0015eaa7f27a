package app.kirin.tmsapp.tms.domain
