CREATE TABLE IF NOT EXISTS t_tax_rate (code VARCHAR(20) PRIMARY KEY, rate DECIMAL(5, 2));
DELETE FROM t_tax_rate;
INSERT INTO t_tax_rate VALUES ('zzs13', 13.00), ('zzs9', 9.00);
