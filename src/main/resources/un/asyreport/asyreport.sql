-- The report module's tables: report configurations with their criteria and access rights, and the criteria types.
CREATE TABLE ASYREPORT_CONFREPORT (CONF_COD VARCHAR(10) PRIMARY KEY, CONF_NAM VARCHAR(250), CONF_DSC VARCHAR(4000), CONF_GRP INT,
  CONF_FLE VARBINARY, CONF_FLN VARCHAR(100));
CREATE TABLE ASYREPORT_CRITERIA (CRT_REP VARCHAR(10), CRT_POS INT, CRT_COD VARCHAR(2), CRT_DSC VARCHAR(600), PRIMARY KEY (CRT_REP, CRT_POS));
CREATE TABLE ASYREPORT_RIGHTACCESS (RAC_COD VARCHAR(10), RAC_USR VARCHAR(30), PRIMARY KEY (RAC_COD, RAC_USR));
CREATE TABLE CRITERIA_REF (COD VARCHAR(2) PRIMARY KEY, DSC VARCHAR(250), VALID_FROM DATE, VALID_TO DATE);
INSERT INTO CRITERIA_REF (COD, DSC) VALUES ('01', 'Date'), ('02', 'Year'), ('03', 'Declaration flow'),
  ('04', 'Declaration registration (serial, number)'), ('05', 'Declaration reference'), ('06', 'Period (from, to)'),
  ('07', 'Customs office'), ('08', 'Country'), ('09', 'Company'), ('10', 'Month'), ('11', 'Manifest registration (year / number)'),
  ('12', 'Bill of lading'), ('13', 'Voyage number'), ('14', 'Declarant'), ('15', 'Carrier'), ('16', 'Business unit'),
  ('17', 'Tariff position'), ('18', 'First n'), ('19', 'Warehouse'), ('20', 'Extended procedure'), ('21', 'Chapter'),
  ('22', 'User login'), ('23', 'Declaration status');
