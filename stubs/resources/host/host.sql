-- The host's own data (stand-in): users, business units, client accounts and reference tables, a few rows each.
CREATE TABLE UN_USR_TAB (USR_NAM VARCHAR(30) PRIMARY KEY, USR_ID INT, USR_FUL VARCHAR(100), USR_BU VARCHAR(10), USR_ACC VARCHAR(17),
  USR_CUO VARCHAR(5), USR_REPORTS VARCHAR(2000));
CREATE TABLE UN_BU_TAB (BU_COD VARCHAR(10) PRIMARY KEY, BU_NAM VARCHAR(100));
CREATE TABLE UN_ACC_TAB (ACC_COD VARCHAR(17) PRIMARY KEY, ACC_NAM VARCHAR(100));
CREATE TABLE UN_CUO_TAB (CUO_COD VARCHAR(5) PRIMARY KEY, CUO_NAM VARCHAR(100));
CREATE TABLE UN_CTY_TAB (CTY_COD VARCHAR(2) PRIMARY KEY, CTY_DSC VARCHAR(100));
CREATE TABLE UN_CAR_TAB (CAR_COD VARCHAR(17) PRIMARY KEY, CAR_NAM VARCHAR(100));
CREATE TABLE UN_WHS_TAB (WHS_COD VARCHAR(17) PRIMARY KEY, WHS_NAM VARCHAR(100));
CREATE TABLE UN_CP4_TAB (CP4_COD VARCHAR(4) PRIMARY KEY, CP4_DSC VARCHAR(100));
CREATE TABLE UN_HS2_TAB (HS2_COD VARCHAR(2) PRIMARY KEY, HS2_DSC VARCHAR(200));
CREATE TABLE UN_HS_TAB (HSC_COD VARCHAR(8) PRIMARY KEY, HSC_DSC VARCHAR(200));
CREATE TABLE UN_DEC_TAB (DEC_COD VARCHAR(17) PRIMARY KEY, DEC_NAM VARCHAR(100), DEC_STA BOOLEAN);
CREATE TABLE UN_CMP_TAB (CMP_COD VARCHAR(17) PRIMARY KEY, CMP_NAM VARCHAR(100), CMP_STA BOOLEAN, CMP_DAT DATE, CMP_CUO VARCHAR(5));
INSERT INTO UN_BU_TAB VALUES ('HQ', 'Headquarters'), ('PORT', 'Port operations'), ('AIR', 'Airport operations');
INSERT INTO UN_ACC_TAB VALUES ('ACC-100', 'Global Freight Ltd'), ('ACC-200', 'Sea Brokers SA');
INSERT INTO UN_CUO_TAB VALUES ('CUO01', 'Capital city office'), ('CUO02', 'Main port office'), ('CUO03', 'International airport office'),
  ('CUO04', 'Inland depot office');
INSERT INTO UN_USR_TAB VALUES
  ('admin', 1, 'System Administrator', 'HQ', 'ACC-100', 'CUO01',
   'Companies registered in a period,Companies of a customs office,Declarants by status,Users with a minimum id'),
  ('jdoe', 2, 'John Doe', 'PORT', 'ACC-100', 'CUO02', 'Companies of a customs office'),
  ('msmith', 3, 'Mary Smith', 'PORT', 'ACC-200', 'CUO02', ''),
  ('pbrown', 4, 'Peter Brown', 'AIR', 'ACC-200', 'CUO03', ''),
  ('lgarcia', 5, 'Lucia Garcia', 'HQ', 'ACC-200', 'CUO01', 'Declarants by status');
INSERT INTO UN_CTY_TAB VALUES ('DE', 'Germany'), ('FR', 'France'), ('KE', 'Kenya'), ('US', 'United States');
INSERT INTO UN_CAR_TAB VALUES ('MAERSK', 'Maersk Line'), ('MSC', 'Mediterranean Shipping Company'), ('KQ', 'Kenya Airways');
INSERT INTO UN_WHS_TAB VALUES ('WH01', 'Port bonded warehouse'), ('WH02', 'Airport cargo warehouse');
INSERT INTO UN_CP4_TAB VALUES ('4000', 'Release for free circulation'), ('1000', 'Permanent export'), ('7100', 'Inward processing');
INSERT INTO UN_HS2_TAB VALUES ('01', 'Live animals'), ('09', 'Coffee, tea, mate and spices'), ('84', 'Machinery and mechanical appliances');
INSERT INTO UN_HS_TAB VALUES ('09011100', 'Coffee, not roasted, not decaffeinated'), ('84713000', 'Portable computers');
INSERT INTO UN_DEC_TAB VALUES ('DEC001', 'Rapid Clearing Agents', TRUE), ('DEC002', 'Old Customs Brokers', FALSE);
INSERT INTO UN_CMP_TAB VALUES ('CMP001', 'Coffee Exporters Ltd', TRUE, DATE '2026-01-15', 'CUO02'),
  ('CMP002', 'Tech Importers SA', TRUE, DATE '2026-03-02', 'CUO01'),
  ('CMP003', 'Dormant Trading Co', FALSE, DATE '2025-11-20', 'CUO02'),
  ('CMP004', 'Harbour Logistics', TRUE, DATE '2026-06-30', 'CUO02');
